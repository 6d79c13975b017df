// Stand-in for the Umeng common SDK (an analytics service; the real one contacts Umeng's hosts):
// keeps the settings it is given in memory and contacts no host.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    // What init received, readable by tests.
    public static volatile boolean inited;
    public static volatile String appKey;
    public static volatile String channel;
    public static volatile boolean processEvent;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        inited = true;
    }

    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }
}
