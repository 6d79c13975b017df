// Stand-in for Fragmentation's global settings (me.yokeyword:fragmentation, not served). The stack
// view (a debug bubble in the library) is replaced by logging the stack changes when debug is on.
package me.yokeyword.fragmentation;

import android.util.Log;

public class Fragmentation {
    public static final int NONE = 0;
    public static final int BUBBLE = 2;

    private static volatile Fragmentation sDefault = new Fragmentation(false, NONE);
    private final boolean debug;
    private final int mode;

    private Fragmentation(boolean debug, int mode) {
        this.debug = debug;
        this.mode = mode;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    static void log(String msg) {
        if (sDefault.debug && sDefault.mode != NONE) Log.d("Fragmentation", msg);
    }

    public static class FragmentationBuilder {
        private boolean debug;
        private int mode = NONE;

        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            sDefault = new Fragmentation(debug, mode);
            return sDefault;
        }
    }
}
