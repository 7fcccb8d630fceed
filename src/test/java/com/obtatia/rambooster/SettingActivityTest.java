/*
 * Checks each row of the settings screen through clicks: back, by row or key, leaves for
 * RamBooster with a slide-right transition, rate-us and more-apps open store pages, about-us shows
 * a dialog, and feedback starts an email or falls back to a toast. Every test works on a freshly
 * set-up activity, since JUnit makes a new test instance, and so a new activity field, for each
 * test method.
 */
package com.obtatia.rambooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each row of the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

    @Test
    public void opensWithTitleAndRowsInRoboto() {
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.textView8)).getText().toString());
        // assertSame: every title and row label must hold the very Typeface object created in
        // Application.onCreate.
        for (int id : new int[]{R.id.textView8, R.id.textView10, R.id.textView11, R.id.moreappTxt, R.id.feedbackTxt}) {
            assertSame(Application.RobotoRegular, ((TextView) activity.findViewById(id)).getTypeface());
        }
    }

    @Test
    public void backRowAndBackKeyReturnToRamBooster() {
        activity.findViewById(R.id.backlay).performClick();
        assertBackToRamBooster(activity);

        // A second activity, as the first is already finishing after the back row.
        SettingActivity other = Robolectric.setupActivity(SettingActivity.class);
        other.onBackPressed();
        assertBackToRamBooster(other);
    }

    @Test
    public void rateUsAndMoreAppsOpenTheStore() {
        activity.findViewById(R.id.RateUslay).performClick();
        // Rate us points at a store details page and more apps at a developer page; each click
        // starts one ACTION_VIEW intent, read back in click order.
        assertView("https://play.google.com/store/apps/details?id=com.example.memorycleaner&hl=en");
        activity.findViewById(R.id.moreappsLay).performClick();
        assertView("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
    }

    @Test
    public void aboutUsShowsDialogThatOkCloses() {
        activity.findViewById(R.id.aboutuslay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog has no title bar; its own views carry the heading and the text.
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("About us", ((TextView) dialog.findViewById(R.id.textView4)).getText().toString());
        assertEquals(activity.getString(R.string.about_text),
                ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        dialog.findViewById(R.id.dialogButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackSendsEmailOrAsksForAnEmailApp() {
        activity.findViewById(R.id.feedbackLay).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject ends with the device model and Android release in brackets, so for model X
        // and release Y it ends with [X-Y].
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)
                .endsWith("[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]"));

        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, and no email app is installed here, so the second click must take
        // the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.feedbackLay).performClick();
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());
    }

    private void assertView(String address) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(address, view.getDataString());
    }

    /**
     * Back must start RamBooster with the slide-right pair, the mirror of the slide-left pair used
     * going forward, and finish the settings screen.
     */
    private static void assertBackToRamBooster(SettingActivity setting) {
        ShadowActivity shadow = shadowOf(setting);
        assertEquals(RamBooster.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.push_right_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_right_out, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(setting.isFinishing());
    }
}
