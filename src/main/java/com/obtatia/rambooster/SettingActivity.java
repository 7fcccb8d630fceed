/*
 * Settings screen whose five rows all share one onClick. Back returns to RamBooster, showing the
 * interstitial first if it has loaded; About shows a custom dialog; Rate and More open store
 * pages; Feedback composes an email. onCreate wires up the listeners, loads a banner and two
 * native ads, each made visible only once its onAdLoaded fires, and preloads the interstitial that
 * back() uses.
 */
package com.obtatia.rambooster;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * SettingActivity class shows various setting options.
 */


public class SettingActivity extends ActionBarActivity implements View.OnClickListener {
    Context context;
    private RelativeLayout backLay;
    private RelativeLayout rateLay;
    private RelativeLayout aboutLay;
    private RelativeLayout morelay;
    private RelativeLayout feedbacklay;
    private boolean val;
    private String androidVersion;
    private String model;
    private int tempUnit;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private AdView adview;
    private NativeExpressAdView adViewNative;
    private NativeExpressAdView NativeMedium;
    public static int count = 1;

    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();


        backLay = (RelativeLayout) findViewById(R.id.backlay);
        rateLay = (RelativeLayout) findViewById(R.id.RateUslay);
        aboutLay = (RelativeLayout) findViewById(R.id.aboutuslay);
        morelay = (RelativeLayout) findViewById(R.id.moreappsLay);
        feedbacklay = (RelativeLayout) findViewById(R.id.feedbackLay);


        // The activity is the listener for all five rows, so onClick tells them apart by view id.
        backLay.setOnClickListener(this);
        rateLay.setOnClickListener(this);
        aboutLay.setOnClickListener(this);
        morelay.setOnClickListener(this);
        feedbacklay.setOnClickListener(this);

        // The banner and native ads are made visible only from onAdLoaded, so a failed request
        // leaves them with whatever visibility the layout gives them.
        adview = (AdView) findViewById(R.id.banner_ad);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);

        adViewNative = (NativeExpressAdView) findViewById(R.id.NativeLarge);
        adViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNative.setVisibility(View.VISIBLE);
            }
        });
        adViewNative.loadAd(new AdRequest.Builder().build());

        NativeMedium = (NativeExpressAdView) findViewById(R.id.NativeMedium);
        NativeMedium.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                NativeMedium.setVisibility(View.VISIBLE);
            }
        });
        NativeMedium.loadAd(new AdRequest.Builder().build());

        // Requested here so it can be ready by the time back() runs; if loading has not finished,
        // back() navigates without showing it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interserial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        TextView settingText = (TextView) findViewById(R.id.textView8);
        TextView aboutUsText = (TextView) findViewById(R.id.textView10);
        TextView rateUsText = (TextView) findViewById(R.id.textView11);
        TextView moreappTxt = (TextView) findViewById(R.id.moreappTxt);
        TextView feedbackTxt = (TextView) findViewById(R.id.feedbackTxt);


        settingText.setTypeface(Application.RobotoRegular);
        aboutUsText.setTypeface(Application.RobotoRegular);
        rateUsText.setTypeface(Application.RobotoRegular);
        moreappTxt.setTypeface(Application.RobotoRegular);
        feedbackTxt.setTypeface(Application.RobotoRegular);

    }

    @Override
    public void onClick(View v) {
        // Ids not matched by any case fall through and do nothing.
        switch (v.getId()) {
            case R.id.backlay:
                back();
                break;
            case R.id.aboutuslay:
                dialog();
                break;
            case R.id.RateUslay:
                // ACTION_VIEW with an https URI lets the system pick an app that can open the
                // store page.
                Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse
                        ("https://play.google.com/store/apps/details?id=com.example.memorycleaner&hl=en"));
                startActivity(rateUs);
                break;
            case R.id.moreappsLay:
                Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(moreApps);
                break;

            case R.id.feedbackLay:
                try {
                    // The email subject is built as model-release.
                    androidVersion = Build.VERSION.RELEASE;
                    model = Build.MODEL;
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The rfc822 MIME type limits the choice to email-capable apps; when none
                    // exists startActivity throws, and the catch below shows a toast instead.
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    // EXTRA_TEXT is empty, so the user writes the body themselves.
                    i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - " + "Pro Ram Booster 2.0.3 [" + model + "-" + androidVersion + "]");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(context, "Please Install app for email",
                            Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    /**
     * The ad is shown only if it has already loaded; RamBooster is started and this activity
     * finished either way, with right-push animations.
     */
    public void back() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        startActivity(new Intent(context, RamBooster.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then back() also starts RamBooster and may show the
        // interstitial.
        super.onBackPressed();
        back();
    }

    /**
     * Builds an untitled dialog with a transparent window background, so only the inflated
     * about-us layout shows; its OK button cancels it.
     */
    public void dialog() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with a null root because the dialog supplies its own parent when setContentView
        // is called.
        View promptsView = li.inflate(R.layout.alert_aboutus, null);
        TextView content = (TextView) promptsView.findViewById(R.id.textView2);
        TextView tit = (TextView) promptsView.findViewById(R.id.textView4);
        content.setTypeface(Application.RobotoRegular);
        tit.setTypeface(Application.RobotoRegular);

        Button okbtn = (Button) promptsView.findViewById(R.id.dialogButton);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });

        dialog.setContentView(promptsView);
        dialog.show();
    }


}
