/*
 * Checks RamBooster's summary and the round trip through SettingActivity without running a scan:
 * the test writes LoadingActivity's static fields directly, opens RamBooster, follows the settings
 * button, then follows SettingActivity's back row into a new RamBooster.
 */
package com.obtatia.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * RamBooster shows what the scan handed on and leads to the settings and back.
 */
@RunWith(RobolectricTestRunner.class)
public class RamBoosterTest {

    @Test
    public void showsScanAndRoundTripsThroughSettings() {
        // Clearing first matters because runningList is static and may still hold apps from an
        // earlier test in the same run.
        LoadingActivity.runningList.clear();
        LoadingActivity.runningList.add(new App());
        LoadingActivity.runningList.add(new App());
        // 15360 kB, which the summary rounds to 15 MB next to the two apps.
        LoadingActivity.ramUsedByApps = 10240 + 5120;

        RamBooster booster = Robolectric.setupActivity(RamBooster.class);
        assertEquals("2 apps use 15 MB", summary(booster));

        booster.findViewById(R.id.settingsButton).performClick();
        ShadowActivity shadow = shadowOf(booster);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(R.anim.push_left_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_left_out, shadow.getPendingTransitionExitAnimationResourceId());
        // The settings button must also finish RamBooster, not just start SettingActivity.
        assertTrue(booster.isFinishing());

        // The settings screen is built from the very intent RamBooster started, so its extras and
        // component match a real launch.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.backlay).performClick();
        Intent back = shadowOf(setting).getNextStartedActivity();
        // The new RamBooster shows the same line because the static fields outlive both finished
        // activities.
        assertEquals("2 apps use 15 MB",
                summary(Robolectric.buildActivity(RamBooster.class, back).setup().get()));
    }

    private static String summary(RamBooster booster) {
        return ((TextView) booster.findViewById(R.id.ramSummary)).getText().toString();
    }
}
