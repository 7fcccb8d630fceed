/*
 * Runs the whole loading flow under Robolectric: it installs two packages, feeds a
 * running-services list and per-pid memory figures through a shadowed ActivityManager, launches
 * the app's launcher activity and drives the main looper until the scan ends. It then checks the
 * loading animation, the apps left in LoadingActivity's static runningList and ramUsedByApps, and
 * the hand-off to RamBooster with its slide-left transition. MemoryShadow's PSS map is filled
 * before launching so the figures are in place when the scan asks for them.
 */
package com.obtatia.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app from its launcher intent and runs the loading screen's scan through to RamBooster.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingActivityTest.MemoryShadow.class)
public class LoadingActivityTest {

    /** Gives each pid the total PSS that the test sets for it, and none to any other pid. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Keyed by pid, values in kB; static so the test can fill it without holding the shadow
         * instance.
         */
        static final Map<Integer, Integer> PSS = new HashMap<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only dalvikPss is set and the other parts stay 0, so this value is the process's
                // whole PSS; pids missing from the map get 0.
                infos[i].dalvikPss = PSS.getOrDefault(pids[i], 0);
            }
            return infos;
        }
    }

    @Test
    public void scanListsRunningAppsAndOpensRamBooster() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.example.mail", "Mail");
        install(context, "com.example.music", "Music");
        // The 10077 key matches music's uid, not its pid, which is 0, so the asserts expect 10240
        // for mail, 0 for music and a total of 10240 rather than 15360.
        MemoryShadow.PSS.put(1234, 10240);
        MemoryShadow.PSS.put(10077, 5120);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Of these five services the asserts expect two apps: mail's second entry repeats the
        // first, the system process is not an installed package, and the last is this app itself.
        shadowOf(manager).setServices(Arrays.asList(
                service("com.example.mail", 1234, 10055),
                service("com.example.music", 0, 10077),
                service("system_process_not_a_package", 77, 1000),
                service("com.example.mail", 1234, 10055),
                service("com.obtatia.rambooster", 99, 10099)));

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the launcher entry point is LoadingActivity, so the test starts where a user
        // would.
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        LoadingActivity activity = controller.get();
        TextView loadingText = (TextView) activity.findViewById(R.id.loadingText);
        TextView percentage = (TextView) activity.findViewById(R.id.loadingPercentage);

        // After 3 s of main-looper time the grey wheel, the progress wheel and the ripple must all
        // be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.greyProgressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rippleEffect).getVisibility());
        String frame = loadingText.getText().toString();
        // 300 ms later the loading text must have moved to the other of its two frames, whichever
        // it showed first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(frame.equals(activity.getString(R.string.loading))
                ? activity.getString(R.string.loading1) : activity.getString(R.string.loading),
                loadingText.getText().toString());

        long deadline = System.currentTimeMillis() + 30000;
        // Sleeping in wall-clock time between idles gives work off the main looper time to post
        // back; the loop ends once the activity is finishing with 100% shown, or after 30 s,
        // leaving the asserts to report what was reached.
        while ((!activity.isFinishing() || !"100%".equals(percentage.getText().toString()))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("100%", percentage.getText().toString());
        assertTrue(activity.isFinishing());

        assertEquals(2, LoadingActivity.runningList.size());
        // Entries follow the order their services were listed in, each selected and with an icon.
        assertApp(LoadingActivity.runningList.get(0), "com.example.mail", "Mail", 1234, 10240);
        assertApp(LoadingActivity.runningList.get(1), "com.example.music", "Music", 0, 0);
        assertEquals(10240f, LoadingActivity.ramUsedByApps, 0f);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(RamBooster.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.push_left_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_left_out, shadow.getPendingTransitionExitAnimationResourceId());

        // After destroy the text must keep the same frame for 300 ms, so the frame animation stops
        // with the activity.
        controller.destroy();
        frame = loadingText.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(frame, loadingText.getText().toString());
    }

    private static void assertApp(App app, String packageName, String title, int pId, int size) {
        assertEquals(packageName, app.getPackageName());
        assertEquals(title, app.title);
        assertEquals(pId, app.pId);
        assertEquals(size, app.size);
        assertTrue(app.selected);
        assertNotNull(app.icon);
    }

    private static void install(Context context, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningServiceInfo service(String process, int pid, int uid) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.process = process;
        info.pid = pid;
        info.uid = uid;
        return info;
    }
}
