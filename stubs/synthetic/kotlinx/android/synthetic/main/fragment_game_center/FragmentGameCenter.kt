// Stand-in for the accessors kotlin-android-extensions would generate from
// res/layout/fragment_game_center.xml (import kotlinx.android.synthetic.main.fragment_game_center.*):
// one Fragment property per view id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_game_center

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.quanonor.mjg.R

/**
 * Each access here runs findViewById again, unlike kotlin-android-extensions, which caches found
 * views per fragment and clears that cache when the view is destroyed.
 */
val Fragment.header get() = GameCenterViews.find<View>(this, R.id.header)
val Fragment.qmuiRecomendTitle get() = GameCenterViews.find<View>(this, R.id.qmuiRecomendTitle)
val Fragment.tabs get() = GameCenterViews.find<TabLayout>(this, R.id.tabs)
val Fragment.viewTopBg get() = GameCenterViews.find<ImageView>(this, R.id.viewTopBg)
val Fragment.tvRecommendName get() = GameCenterViews.find<TextView>(this, R.id.tvRecommendName)
val Fragment.rgTabH5 get() = GameCenterViews.find<RadioGroup>(this, R.id.rgTabH5)
val Fragment.rlvTop get() = GameCenterViews.find<RecyclerView>(this, R.id.rlvTop)
val Fragment.xRlv get() = GameCenterViews.find<XRecyclerView>(this, R.id.xRlv)
val Fragment.iv_action_top get() = GameCenterViews.find<ImageView>(this, R.id.iv_action_top)
val Fragment.ivEmpty get() = GameCenterViews.find<View>(this, R.id.ivEmpty)
