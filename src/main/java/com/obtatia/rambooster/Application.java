package com.obtatia.rambooster;

import android.graphics.Typeface;

/**
 * Application class that holds the typeface shared by the screens.
 */
public class Application extends android.app.Application {

    /**
     * Set in onCreate, so it is null if read before the Application has started.
     */
    public static Typeface RobotoRegular;

    @Override
    public void onCreate() {
        super.onCreate();
        // Roboto Regular is Android's "sans-serif" family.
        RobotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
