/*
 * Shows a loading screen while a background task collects the device's running services (Lollipop
 * and later) or running app processes (older releases) into the static runningList, measures each
 * entry's memory, and then opens RamBooster. onCreate schedules everything on one main-thread
 * Handler: the grey wheel thread at 800 ms, the blinking loading text and the scan task at 2000
 * ms, and the coloured wheel with its percentage at 3000 ms. Two worker threads step their
 * ProgressWheel widgets with sleeps that are slow near both ends and fast in the middle.
 * process_memory fills each App's size and the static total ramUsedByApps, and onDestroy drops any
 * handler work still queued.
 */
package com.obtatia.rambooster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading activity get process list from device and store in arraylist.
 */


public class LoadingActivity extends ActionBarActivity {

    private Context context;
    private Handler handler;
    private ProgressWheel progressBar;
    private ProgressWheel GreyProgress;
    private TextView loadingPercentage;
    private ImageView mScanner;
    private TranslateAnimation mAnimation;
    private ImageView barImage;
    private ImageView rippleEffect;
    /**
     * Sum of every listed process's total PSS, in kilobytes, as set by the latest process_memory
     * call; reset to 0 at its start.
     */
    public static float ramUsedByApps;
    Animation rotationAnim;
    Animation pulse;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    private TextView loadingText;
    private AdView adview;
    private NativeExpressAdView adViewNativeLarge;

    /**
     * Shared static list of scanned apps, cleared by LongOperation.onPreExecute so repeated scans
     * do not pile up entries.
     */
    public static ArrayList<App> runningList = new ArrayList<App>();
    ActivityManager manager;

    private int noOfApplications;
    private ActivityManager.RunningServiceInfo serviceInfo;
    PackageManager mPackManager;
    private ActivityManager localActivityManager;
    List<ActivityManager.RunningAppProcessInfo> running;

    /**
     * Step counter for greyRunnable, starting at the default 0; it is never reset, so the grey
     * wheel advances only once per activity instance.
     */
    int wheelProgress;
    int wheelProgress2 = 0;

    /**
     * Advances the grey wheel 360 times on its own thread: 20 ms pauses for steps 1 to 69 and 291
     * to 359, 1 ms for steps 70 to 290, so roughly 1.4 s + 0.2 s + 1.4 s in total.
     */
    final Runnable greyRunnable = new Runnable() {
        @Override
        public void run() {

            while (wheelProgress < 361) {

                GreyProgress.incrementProgress();

                wheelProgress++;

                // Breaking at 360 ends the loop before the outer bound of 361 is reached, so
                // exactly 360 increments happen.
                if (wheelProgress == 360) {

                    break;

                } else if (wheelProgress < 70) {


                    try {

                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (wheelProgress > 290) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {

                    try {
                        Thread.sleep(1);

                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }


                }

            }

        }

    };

    /**
     * Same pacing as greyRunnable but slower (30 ms at the ends, 2 ms in the middle, about 4.6 s
     * overall), and each step also posts the percentage text to the UI thread.
     */
    final Runnable coloredRunnable = new Runnable() {
        private int gl;

        @Override
        public void run() {

            while (wheelProgress2 < 361) {

                progressBar.incrementProgress();

                wheelProgress2++;

                // Maps the 0 to 360 step count onto a percentage, for example 180 / 3.6 = 50 and
                // 360 / 3.6 = 100.
                gl = (int) Math.round(wheelProgress2 / 3.6);

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            loadingPercentage.setText(gl + "%");

                        }
                    });
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }


                if (wheelProgress2 >= 360) {

                    break;

                } else if (wheelProgress2 < 70) {


                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (wheelProgress2 > 290) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        Thread.sleep(2);

                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }

                }

            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_loading);

        // If any lookup or ad setup fails, the exception is only logged, and the wheel posts below
        // still run because they sit outside this try.
        try {
            handler = new Handler();
            context = this;
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            editor = pref.edit();


            pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
            rippleEffect = (ImageView) findViewById(R.id.rippleEffect);


            GreyProgress = (ProgressWheel) findViewById(R.id.greyProgressBar);
            progressBar = (ProgressWheel) findViewById(R.id.progressBar);
            progressBar.setRimColor(getResources().getColor(R.color.lightgraytranparent));
            loadingPercentage = (TextView) findViewById(R.id.loadingPercentage);
            loadingPercentage.setTypeface(Application.RobotoRegular);
            loadingText = (TextView) findViewById(R.id.loadingText);
            loadingText.setTypeface(Application.RobotoRegular);
            // After 2 s starts the text loop; loadingRunnableOne and loadingRunnableTwo then keep
            // re-posting each other.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.post(loadingRunnableOne);
                }
            }, 2000);


            adview = (AdView) findViewById(R.id.loadingAd);
            adview.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adview.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adview.loadAd(adRequest);

            adViewNativeLarge = (NativeExpressAdView) findViewById(R.id.NativeLarge);
            adViewNativeLarge.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adViewNativeLarge.setVisibility(View.VISIBLE);
                }
            });
            adViewNativeLarge.loadAd(new AdRequest.Builder().build());


            // After 2 s starts the scan; its onPostExecute is what leaves this screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LongOperation().execute();
                }
            }, 2000);


        } catch (Exception ex) {

            Log.e("HomeScreen", "Exception: " + ex.getMessage());

        }

        // The grey wheel starts first at 800 ms, and the coloured wheel and ripple pulse join it
        // at 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(greyRunnable).start();
            }
        }, 800);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setRimColor(getResources().getColor(R.color.lightgraytranparent));
                new Thread(coloredRunnable).start();
                rippleEffect.startAnimation(pulse);
                rippleEffect.setVisibility(View.VISIBLE);

            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this handler, including the
        // self-reposting text pair and any delayed starts not yet run; threads already started are
        // not affected.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds a pid array in runningList order and asks ActivityManager for one Debug.MemoryInfo
     * per pid in that same order, so index idx maps back to runningList.get(idx). Every entry's
     * total PSS becomes its size and is added to ramUsedByApps. Any Throwable is swallowed, and
     * every path returns 0.
     */
    public int process_memory() {

        int temp = 0;
        ramUsedByApps = 0;

        try {
            localActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            int list[] = new int[runningList.size()];

            for (int i = 0; i < runningList.size(); i++) {
                list[i] = runningList.get(i).pId;
            }
            Debug.MemoryInfo[] sList = localActivityManager.getProcessMemoryInfo(list);

            for (int idx = 0; idx < sList.length; idx++) {

                temp = sList[idx].getTotalPss();
                ramUsedByApps = ramUsedByApps + temp;
                runningList.get(idx).setSize(temp);
            }
            return 0;

        } catch (Throwable t) {
        }

        return 0;

    }

    /**
     * loadingRunnableOne and loadingRunnableTwo re-post each other every 300 ms, alternating the
     * loading text, until onDestroy removes them.
     */
    public Runnable loadingRunnableOne = new Runnable() {
        @Override
        public void run() {
            loadingText.setText(getResources().getString(R.string.loading));
            handler.postDelayed(loadingRunnableTwo, 300);
        }
    };

    public Runnable loadingRunnableTwo = new Runnable() {
        @Override
        public void run() {
            loadingText.setText(getResources().getString(R.string.loading1));
            handler.postDelayed(loadingRunnableOne, 300);
        }
    };


    /**
     * Scans running work off the UI thread, then switches to RamBooster once done.
     */
    public class LongOperation extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Runs on the UI thread before doInBackground, so the list is empty when the scan
                // starts filling it.
                runningList.clear();

            } catch (Exception ex) {
                Log.e("HomeScreen", "LongOperation onPreExecute() Exception: " + ex.getMessage());
            }

        }

        @Override
        protected String doInBackground(String... params) {

            manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            mPackManager = context.getPackageManager();

            // Lollipop and later read running services, while older releases read running app
            // processes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices
                        (Integer.MAX_VALUE);

                if (runningServices != null) {

                    for (int i = 0; i < runningServices.size(); i++) {

                        serviceInfo = runningServices.get(i);
                        App app = new App();

                        PackageInfo packageInfo = null;
                        try {
                            // Looks up the service's process name as a package; a name matching no
                            // package throws, leaving packageInfo null so the entry is skipped
                            // just below, as is this app's own process.
                            packageInfo = getPackageManager().getPackageInfo(serviceInfo.process, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (packageInfo == null || serviceInfo.process.equalsIgnoreCase("com.obtatia.rambooster")) {
                            continue;
                        }

                        app.setPackageName(serviceInfo.process);
                        // A pid of 0 means the service's process is not running, so
                        // getProcessMemoryInfo gives it no memory.
                        app.pId = serviceInfo.pid;

                        CharSequence c = null;
                        try {
                            c = mPackManager
                                    .getApplicationLabel(
                                            mPackManager.getApplicationInfo(runningServices.get(i).process, PackageManager.GET_META_DATA));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        app.setTitle(String.valueOf(c));

                        try {
                            app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo
                                    (runningServices.get(i).process, PackageManager.GET_META_DATA)));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // An entry is added, preselected, only when Utils.duplicateCheck returns 1
                        // for its process name; each addition then pauses 100 ms.
                        if (Utils.duplicateCheck(runningList, serviceInfo.process) == 1) {

                            app.setSelected(true);
                            runningList.add(app);
                            try {
                                Thread.sleep(100);
                            } catch (Exception ex) {
                                Log.i("makemachine", ex.getMessage());
                            }
                        }
                    }

                    // Runs once after the list is complete, so every collected pid is measured in
                    // one call.
                    process_memory();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            } else {

                List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager
                        .getRunningAppProcesses();

                // Set only in this branch; on Lollipop and later it stays 0 and the padding loop
                // below runs from 0.
                noOfApplications = runningProcesses.size();

                if (runningProcesses != null) {


                    for (int i = 0; i < runningProcesses.size(); i++) {

                        try {
                            Thread.sleep(50);
                            // onProgressUpdate does nothing beyond super, so these publishes and
                            // 50 ms sleeps only stretch the scan time.
                            publishProgress(i);
                        } catch (Exception ex) {
                            Log.i("makemachine", ex.getMessage());
                        }

                        ActivityManager.RunningAppProcessInfo pInfo = runningProcesses.get(i);
                        App app = new App();
                        app.setPackageName(pInfo.processName);
                        app.pId = pInfo.pid;
                        app.setSelected(true);

                        CharSequence c = null;
                        try {
                            c = mPackManager
                                    .getApplicationLabel(
                                            mPackManager.getApplicationInfo(runningProcesses.get(i).processName, PackageManager.GET_META_DATA));
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        // A null label would become the text "null", but such entries are dropped
                        // by the c != null check below.
                        app.setTitle("" + c);

                        try {
                            app.icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo
                                    (runningProcesses.get(i).processName, PackageManager.GET_META_DATA));
                        } catch (PackageManager.NameNotFoundException e) {
                        }

                        // Skips this app's own process and any process whose label lookup failed,
                        // which happens when its name is not a package name.
                        if (!pInfo.processName.equalsIgnoreCase("com.obtatia.rambooster")) {

                            if (c != null) {

                                runningList.add(app);

                            }
                        }
                    }

                    process_memory();

                }

            }

            // Pads the scan to a minimum length: with 30 processes it publishes 30 to 100, 71
            // steps of 30 ms, about 2.1 s; on Lollipop and later it is 101 steps, about 3 s.
            for (int i = noOfApplications; i <= 100; i++) {
                try {
                    Thread.sleep(30);
                    publishProgress(i);
                } catch (Exception ex) {
                    Log.i("makemachine", ex.getMessage());
                }

            }

            return "COMPLETE!";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // Runs on the UI thread; finish() keeps the loader off the back stack and triggers
                // onDestroy, which clears the handler.
                startActivity(new Intent(context, RamBooster.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();

            } catch (Exception ex) {
                Log.e("HomeScreen", "LongOperation onPostExecute Exception: " + ex.getMessage());
            }
        }
    }
}
