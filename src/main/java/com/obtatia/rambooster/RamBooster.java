/*
 * Shows a one-line summary of the scan that LoadingActivity left in its static fields, and its
 * settings button swaps this screen for SettingActivity.
 */
package com.obtatia.rambooster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * RamBooster shows what the scan in LoadingActivity found and leads to the settings.
 */
public class RamBooster extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram_booster);

        TextView summary = (TextView) findViewById(R.id.ramSummary);
        summary.setTypeface(Application.RobotoRegular);
        // ramUsedByApps is a total in kB, so dividing by 1024 and rounding gives MB: 15360 kB
        // gives 15, 1536 kB gives 2.
        summary.setText(getString(R.string.ram_summary, LoadingActivity.runningList.size(),
                Math.round(LoadingActivity.ramUsedByApps / 1024)));

        Button settings = (Button) findViewById(R.id.settingsButton);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RamBooster.this, SettingActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Finishing means this screen is not kept behind SettingActivity, whose back
                // action starts a new RamBooster.
                finish();
            }
        });
    }
}
