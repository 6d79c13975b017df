// Stand-in for lifecyclemodel's LifecycleModelStore (me.jessyan:lifecyclemodel, not served): the
// models of one activity by key, so its fragments can share them.
package me.jessyan.lifecyclemodel;

import java.util.HashMap;
import java.util.Map;

public class LifecycleModelStore {
    private final Map<String, LifecycleModel> mMap = new HashMap<>();

    /** Stores the model under key; a different model stored there before is cleared. */
    public final void put(String key, LifecycleModel model) {
        LifecycleModel old = mMap.put(key, model);
        if (old != null && old != model) old.onCleared();
    }

    @SuppressWarnings("unchecked")
    public final <T extends LifecycleModel> T get(String key) {
        return (T) mMap.get(key);
    }

    public final void clear() {
        for (LifecycleModel m : mMap.values()) m.onCleared();
        mMap.clear();
    }
}
