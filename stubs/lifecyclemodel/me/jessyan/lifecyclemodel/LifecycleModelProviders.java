// Stand-in for lifecyclemodel's LifecycleModelProviders (me.jessyan:lifecyclemodel, not served): one
// LifecycleModelStore per activity, cleared (each model's onCleared) when the activity is destroyed.
package me.jessyan.lifecyclemodel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class LifecycleModelProviders {
    private static final Map<FragmentActivity, LifecycleModelStore> sStores = new HashMap<>();

    public static LifecycleModelStore of(FragmentActivity activity) {
        LifecycleModelStore store = sStores.get(activity);
        if (store == null) {
            store = new LifecycleModelStore();
            sStores.put(activity, store);
            activity.getLifecycle().addObserver(new Cleaner(activity));
        }
        return store;
    }

    static class Cleaner implements LifecycleObserver {
        private final FragmentActivity activity;

        Cleaner(FragmentActivity activity) {
            this.activity = activity;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            // In this stub the store and its models are cleared on every destroy, rotation
            // included, while the library keeps them across a configuration change.
            LifecycleModelStore store = sStores.remove(activity);
            if (store != null) store.clear();
        }
    }
}
