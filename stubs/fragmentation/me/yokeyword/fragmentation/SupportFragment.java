// Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentation, not served): a support
// Fragment on the stack kept by FragmentStack, with start/startForResult/pop, child root loading,
// visibility callbacks, back handling and a public requireView() (support-fragment 28 has none).
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;
    private boolean mSupportVisible;
    SupportFragment mResultTo;
    int mRequestCode;
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _mActivity = (FragmentActivity) activity;
    }

    public View requireView() {
        View v = getView();
        if (v == null) throw new IllegalStateException("Fragment " + this + " has no view now");
        return v;
    }

    public void start(ISupportFragment to) {
        start(to, STANDARD);
    }

    /**
     * Neither start path sets custom animations on the transaction. The library plays its fragment
     * animator when a fragment is started or popped.
     */
    public void start(ISupportFragment to, int launchMode) {
        FragmentStack.start(getFragmentManager(), getId(), to, launchMode, null, 0);
    }

    public void startForResult(ISupportFragment to, int requestCode) {
        FragmentStack.start(getFragmentManager(), getId(), to, STANDARD, this, requestCode);
    }

    public void pop() {
        FragmentStack.pop(getFragmentManager());
    }

    /** Shows `to` in a child container, hiding what it showed before; no animations here. */
    public void loadRootFragment(int containerId, ISupportFragment to, boolean addToBackStack, boolean allowAnimation) {
        FragmentStack.show(getChildFragmentManager(), containerId, to, addToBackStack);
    }

    protected void hideSoftInput() {
        if (_mActivity == null) return;
        View v = getView() != null ? getView() : _mActivity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onNewBundle(Bundle args) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public final boolean isSupportVisible() {
        return mSupportVisible;
    }

    /** Visible = resumed, not hidden, the pager's current page, and the parent visible too. */
    void updateSupportVisible() {
        Fragment p = getParentFragment();
        boolean v = isResumed() && !isHidden() && !isRemoving() && getUserVisibleHint()
                && (p == null || (p instanceof SupportFragment ? ((SupportFragment) p).mSupportVisible : p.isVisible()));
        if (v == mSupportVisible) return;
        mSupportVisible = v;
        if (v) onSupportVisible();
        else onSupportInvisible();
        if (isAdded()) {
            for (Fragment c : getChildFragmentManager().getFragments()) {
                if (c instanceof SupportFragment) ((SupportFragment) c).updateSupportVisible();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed from the stack (popped), not torn down with the activity: the starter gets the result.
        SupportFragment to = mResultTo;
        mResultTo = null;
        if (to != null && isRemoving() && to.isAdded()) to.onFragmentResult(mRequestCode, mResultCode, mResultData);
    }
}
