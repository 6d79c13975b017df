// Stand-in for XRecyclerView's ArrowRefreshHeader (com.jcodecraeer:xrecyclerview, not served): the
// pull-to-refresh header. It grows as the list is pulled; past its full height a release refreshes.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final LinearLayout mContainer;
    private final ImageView mArrow;
    private final ProgressBar mProgress;
    private final TextView mStatus;
    private final TextView mTime;
    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The library measures its inflated header layout to get this height; this stub uses a
        // fixed 60 dp.
        mMeasuredHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.CENTER);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mArrow = new ImageView(context);
        mArrow.setImageResource(android.R.drawable.arrow_down_float);
        mContainer.addView(mArrow);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        mContainer.addView(mProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(mMeasuredHeight / 5, 0, 0, 0);
        mStatus = new TextView(context);
        mTime = new TextView(context);
        mTime.setVisibility(View.GONE);
        texts.addView(mStatus);
        texts.addView(mTime);
        mContainer.addView(texts);
        setState(STATE_NORMAL);
    }

    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    public void setRefreshTimeVisible(boolean show) {
        mTime.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        mArrow.setVisibility(state < STATE_REFRESHING ? View.VISIBLE : View.GONE);
        mArrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180f : 0f);
        mProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        mStatus.setText(state == STATE_NORMAL ? "Pull to refresh" : state == STATE_RELEASE_TO_REFRESH
                ? "Release to refresh" : state == STATE_REFRESHING ? "Refreshing..." : "Refresh done");
        if (state == STATE_REFRESHING) setVisibleHeight(mMeasuredHeight);
    }

    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    /** Follows the finger while pulling; the state tells whether a release would refresh. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (mState < STATE_REFRESHING) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** On release: true when the pull went far enough to start a refresh. */
    public boolean releaseAction() {
        boolean refresh = getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING;
        if (refresh) setState(STATE_REFRESHING);
        // The library animates the header to this height; here the height changes at once.
        setVisibleHeight(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return refresh;
    }

    public void refreshComplete() {
        mTime.setText("Updated " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        // Unlike the library, which shows the done state briefly before sliding the header away,
        // this stub hides the header at once, so the done text is never seen.
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
