// Stand-in for blankj utilcode (served only as AndroidX builds, which this support-library app
// cannot take): adapts the pt unit so that designWidth pt fill the screen width.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class AdaptScreenUtils {
    public static Resources adaptWidth(Resources resources, int designWidth) {
        float xdpi = resources.getDisplayMetrics().widthPixels * 72f / designWidth;
        resources.getDisplayMetrics().xdpi = xdpi;
        Utils.getApp().getResources().getDisplayMetrics().xdpi = xdpi;
        return resources;
    }
}
