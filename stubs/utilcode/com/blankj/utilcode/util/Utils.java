// Stand-in for blankj utilcode (served only as AndroidX builds, which this support-library app
// cannot take): the application holder that the other utils use.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application sApp;

    public static void init(Application app) {
        if (app != null) sApp = app;
    }

    // Before init, the current process's Application is taken from ActivityThread.
    public static Application getApp() {
        if (sApp == null) {
            try {
                sApp = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new NullPointerException("Utils.init(Application) was not called");
            }
        }
        return sApp;
    }
}
