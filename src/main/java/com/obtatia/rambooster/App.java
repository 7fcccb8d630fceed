package com.obtatia.rambooster;

import android.graphics.drawable.Drawable;

/**
 * One running app found by the scan in LoadingActivity.
 */
public class App {

    /**
     * Stays 0 when the scanned service reports pid 0; the scan test expects such an app to be
     * listed with size 0.
     */
    public int pId;
    public Drawable icon;
    String packageName;
    String title;
    boolean selected;
    /** Total PSS of the process in kB. */
    int size;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
