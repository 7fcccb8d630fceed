package com.obtatia.rambooster;

import java.util.ArrayList;

public class Utils {

    /**
     * Returns 1 when no App in the list has the given package name, else 0.
     */
    public static int duplicateCheck(ArrayList<App> list, String packageName) {
        for (App app : list) {
            // An App with a null package name in the list makes this throw.
            if (app.getPackageName().equals(packageName)) {
                return 0;
            }
        }
        return 1;
    }
}
