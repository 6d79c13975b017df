// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation, not served): an
// AppCompatActivity hosting the fragment stack kept by FragmentStack in its support FragmentManager.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
    private int mContainerId;
    private boolean mRootOnStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the fragment manager restores the stack; where its root lives comes back here.
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt("fragmentation_container");
            mRootOnStack = savedInstanceState.getBoolean("fragmentation_root_on_stack");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentation_container", mContainerId);
        outState.putBoolean("fragmentation_root_on_stack", mRootOnStack);
    }

    public void loadRootFragment(int containerId, ISupportFragment to) {
        loadRootFragment(containerId, to, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment to, boolean addToBackStack, boolean allowAnimation) {
        mContainerId = containerId;
        mRootOnStack = addToBackStack;
        FragmentStack.show(getSupportFragmentManager(), containerId, to, addToBackStack);
    }

    /** Starts `to` over the top fragment of the root container. */
    public void start(ISupportFragment to) {
        start(to, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment to, int launchMode) {
        FragmentStack.start(getSupportFragmentManager(), mContainerId, to, launchMode, null, 0);
    }

    public void pop() {
        FragmentStack.pop(getSupportFragmentManager());
    }

    public ISupportFragment getTopFragment() {
        FragmentStack.flush(getSupportFragmentManager());
        return FragmentStack.top(getSupportFragmentManager(), 0);
    }

    @Override
    public void onBackPressed() {
        if (!FragmentStack.dispatchBack(getSupportFragmentManager())) onBackPressedSupport();
    }

    /** No fragment took the back press: pop a started page, or leave when only the root is left. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > (mRootOnStack ? 1 : 0)) pop();
        else ActivityCompat.finishAfterTransition(this);
    }
}
