// Stand-in for lifecyclemodel's LifecycleModel (me.jessyan:lifecyclemodel, not served): a model kept
// in an activity's LifecycleModelStore; onCleared runs when it is replaced or the activity ends.
package me.jessyan.lifecyclemodel;

public interface LifecycleModel {
    void onCleared();
}
