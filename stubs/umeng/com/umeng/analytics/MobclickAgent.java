// Stand-in for Umeng's MobclickAgent (an analytics service; the real one uploads to Umeng's hosts):
// records pages, events and errors in memory, in public lists that tests can read, and contacts
// no host.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { MANUAL }

    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, String> attributes;

        Event(String id, String label, Map<String, String> attributes) {
            this.id = id;
            this.label = label;
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            return id + (label != null ? ":" + label : "") + (attributes != null ? attributes : "");
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    // "start:Name" / "end:Name", in order.
    public static final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
    public static final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
    public static volatile PageMode pageMode;
    private static boolean catchInstalled;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    // Records an uncaught exception, then hands it to the handler that was there before.
    public static synchronized void setCatchUncaughtExceptions(boolean enable) {
        if (!enable || catchInstalled) return;
        catchInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            errors.add(e);
            if (previous != null) previous.uncaughtException(t, e);
        });
    }

    public static void reportError(Context context, Throwable e) {
        errors.add(e);
    }

    public static void onPageStart(String viewName) {
        pages.add("start:" + viewName);
    }

    public static void onPageEnd(String viewName) {
        pages.add("end:" + viewName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(new Event(eventId, label, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(new Event(eventId, null, map == null ? null : new HashMap<>(map)));
    }
}
