/*
 * Shows a list of rebate entries in a RecyclerView, choosing a row layout from each bean's type: 1
 * is a section title, 2 is an expand/collapse toggle, 4 is a game with a recharge that can be
 * applied for, and any other value is a plain game row. The hosting fragment is always treated as
 * an InnerRequestApplyFragment. Bound rows read its expanded state and send expand, close and
 * apply clicks back to it. The adapter only renders mData and leaves changes to the list to the
 * fragment.
 */
package com.quanonor.mjg.ui.adapter.reward

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.apply.RebateInfoBean
import com.quanonor.mjg.ui.fragment.reward.InnerRequestApplyFragment
import com.quanonor.mjg.ui.holder.reward.ApplyRewardHolder
import com.quanonor.mjg.ui.holder.reward.ApplyRewardTitleHolder
import com.quanonor.mjg.ui.holder.reward.ApplyRewardExpandedHolder
import com.quanonor.mjg.ui.holder.reward.ApplyRewardGameHolder
import com.quanonor.mjg.ui.holder.reward.ApplyRewardCanApplyHolder
import com.quanonor.mjg.utils.GlideLoadHelper

class ApplyRewardAdapter(var mActivity: Activity, var mFragment: BaseFragment) : RecyclerView.Adapter<ApplyRewardHolder>() {

    /**
     * Replaced as a whole by the owner, and nothing here calls a notify method after a change.
     * Each position needs a non-null bean because getItemViewType dereferences it before binding
     * runs.
     */
    var mData: List<RebateInfoBean?> = arrayListOf()

    /**
     * The viewType is the bean's raw type from getItemViewType, so an unknown type such as 3 or 0
     * falls through to the plain game layout below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyRewardHolder {
        when (viewType) {
            1 -> {
                // Inflating with a null parent drops the layout root's XML layout params, which is
                // why the toggle and can-apply rows set their own full-width params.
                val view = LayoutInflater.from(mActivity).inflate(R.layout.item_apply_title, null)
                return ApplyRewardTitleHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(mActivity).inflate(R.layout.item_apply_expanded, null)
                view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                return ApplyRewardExpandedHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(mActivity).inflate(R.layout.item_apply_game_can_apply, null)
                view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                return ApplyRewardCanApplyHolder(view)
            }
        }

        val view = LayoutInflater.from(mActivity).inflate(R.layout.item_apply_game, null)
        return ApplyRewardGameHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ApplyRewardHolder, position: Int) {
        // A null bean leaves the recycled holder showing whatever it last displayed.
        val bean = mData.get(position) ?: return
        when (bean.type) {
            1 -> {
                // The safe cast returns early, without binding, if the holder's class does not
                // match the bean's type.
                val titleHolder = holder as? ApplyRewardTitleHolder ?: return
                titleHolder.tv.text = bean.title
            }
            2 -> {
                val expandedHolder = holder as? ApplyRewardExpandedHolder ?: return

                // The toggle's state lives in the fragment rather than the view, so a recycled
                // toggle row is redrawn to match it.
                if ((mFragment as InnerRequestApplyFragment).isExpanded()) {
                    expandedHolder.tvClose.visibility = View.VISIBLE
                    expandedHolder.tvOpen.visibility = View.GONE
                } else {
                    expandedHolder.tvClose.visibility = View.GONE
                    expandedHolder.tvOpen.visibility = View.VISIBLE
                }

                // Visibility is switched at once for immediate feedback, and then the fragment is
                // asked to change the list.
                expandedHolder.tvOpen.setOnClickListener {
                    expandedHolder.tvOpen.visibility = View.GONE
                    expandedHolder.tvClose.visibility = View.VISIBLE
                    (mFragment as InnerRequestApplyFragment).expand()
                }

                expandedHolder.tvClose.setOnClickListener {
                    expandedHolder.tvOpen.visibility = View.VISIBLE
                    expandedHolder.tvClose.visibility = View.GONE
                    (mFragment as InnerRequestApplyFragment).close()
                }
            }

            4 -> {
                val canApplyHolder = holder as? ApplyRewardCanApplyHolder ?: return
                GlideLoadHelper.getInstance().loadBTPortrait(bean.gameicon, canApplyHolder.gameIconIV)
                canApplyHolder.tvGameName.text = bean.gamename
                canApplyHolder.tvRechargeTime.text = bean.rechargeTime
                // The amount is shown as text, with the currency string appended directly.
                canApplyHolder.tvRechargeAmount.text = bean.rechargeAmount + mActivity.getString(R.string.yuan)
                if (!TextUtils.isEmpty(bean.usershowname)) {
                    canApplyHolder.mTvUserShowName.text = "(" + bean.usershowname + ")"
                } else {
                    // Cleared explicitly so that a recycled holder does not keep a previous user's
                    // name.
                    canApplyHolder.mTvUserShowName.text = ""
                }
                canApplyHolder.llApplyReward.setOnClickListener {
                    (mFragment as InnerRequestApplyFragment).doApplyRequest(bean, bean.game_type)
                }
            }
            else -> {
                val gameHolder = holder as? ApplyRewardGameHolder ?: return
                GlideLoadHelper.getInstance().load(mActivity, bean.gameicon, gameHolder.ivIcon)
                gameHolder.tvName.text = bean.gamename
                // A missing ratio shows as 0, so a null fl_zuigaobili renders the prefix string
                // followed by "0%".
                gameHolder.tvFuli.text = mActivity.getString(R.string.huikuigaoda) + (bean.fl_zuigaobili
                        ?: "0") + "%"

                gameHolder.tvBtnApply.setOnClickListener {
                    (mFragment as InnerRequestApplyFragment).doApplyRequest(bean, bean.game_type ?: "1_2_3_4")
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type is returned unchanged and so must match one of the cases in onCreateViewHolder
        // to get a specific layout.
        return mData.get(position)!!.type
    }
}
