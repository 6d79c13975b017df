/*
 * Hosts a two-page ViewPager, with a pair of text tabs and two indicator images kept in step with
 * the current page whether it changes by swipe or by tab click. The pager's adapter hands out the
 * child fragments held in fields, then writes back whichever instances the pager really attaches,
 * so later refresh calls reach the live pages. A result with request code 2111 and
 * ApplyRewardFragment.resultCode, or with 1000 and LoginFragment.loginSuccessResultCode, makes the
 * apply page reload its lists, whether it arrives through onActivityResult or onFragmentResult.
 * Each time the fragment becomes visible, a stored boolean flag can switch it once to the record
 * page.
 */
package com.quanonor.mjg.ui.fragment.reward

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.ui.fragment.account.LoginFragment

/**
 * @description: 申请返利
 */
class ApplyForRewardCenterFragment : BaseFragment() {
    /**
     * doInitOnCreate looks up vp, both tab TextViews, ivLeft, ivRight and tvBtnHelp in this layout
     * through requireView, which throws when no view exists, so every one of these ids must be
     * present in it.
     */
    override var mLayoutResId: Int = R.layout.fragment_apply_for_feedback_center

    /**
     * Both pages are built once and kept here, so getItem gives the pager the same instances that
     * onActivityResult later refreshes. Pages the pager restored itself take their place.
     */
    var mChildRequestApply = InnerRequestApplyFragment()
    var mChildRequestRecord = InnerRequestRecordFragment()

    override fun doInitOnCreate() {
        initTitleBar(R.string.title_apply_for_feedback_center)

        requireView().findViewById<ViewPager>(R.id.vp).run {
            // FragmentPagerAdapter keeps its pages in childFragmentManager, tagged by position,
            // and reuses a page already found there instead of calling getItem.
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return if (position == 0) {
                        mChildRequestApply
                    } else {
                        mChildRequestRecord
                    }
                }

                override fun getCount(): Int {
                    // Fixed at two pages; in getItem every position other than 0 maps to the
                    // record page.
                    return 2
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    // super returns either a fragment already in childFragmentManager or the one
                    // from getItem; the type checks copy it back into the matching field, so
                    // onActivityResult and onSupportVisible act on the page actually shown.
                    val page = super.instantiateItem(container, position)
                    if (page is InnerRequestApplyFragment) mChildRequestApply = page
                    if (page is InnerRequestRecordFragment) mChildRequestRecord = page
                    return page
                }
            }
        }

        // Handles swipes; a disabled tab marks the current page, ivLeft shows for page 0 and
        // ivRight for page 1. The tab click handlers below set the same state before moving the
        // pager, so when a click changes the page both paths write identical values.
        requireView().findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == 0) {
                    requireView().findViewById<TextView>(R.id.tvTabRequestApply).run {
                        isEnabled = false
                    }
                    requireView().findViewById<TextView>(R.id.tvTabRequestRecord).run {
                        isEnabled = true
                    }
                    requireView().findViewById<ImageView>(R.id.ivLeft).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivRight).run {
                        visibility = View.INVISIBLE
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tvTabRequestApply).run {
                        isEnabled = true
                    }
                    requireView().findViewById<TextView>(R.id.tvTabRequestRecord).run {
                        isEnabled = false
                    }
                    requireView().findViewById<ImageView>(R.id.ivLeft).run {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivRight).run {
                        visibility = View.VISIBLE
                    }
                }
            }
        })

        requireView().findViewById<TextView>(R.id.tvBtnHelp).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    turn(UIPages.KEFU_F)
                }
            })
        }

        requireView().findViewById<TextView>(R.id.tvTabRequestApply).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.tvTabRequestApply).run {
                        isEnabled = false
                    }
                    requireView().findViewById<TextView>(R.id.tvTabRequestRecord).run {
                        isEnabled = true
                    }

                    requireView().findViewById<ImageView>(R.id.ivLeft).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivRight).run {
                        visibility = View.INVISIBLE
                    }

                    // Setting currentItem to the page already shown fires no onPageSelected, so
                    // this handler must set the tab and indicator state itself.
                    requireView().findViewById<ViewPager>(R.id.vp).run {
                        currentItem = 0
                    }
                }
            })
        }

        requireView().findViewById<TextView>(R.id.tvTabRequestRecord).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.tvTabRequestApply).run {
                        isEnabled = true
                    }
                    requireView().findViewById<TextView>(R.id.tvTabRequestRecord).run {
                        isEnabled = false
                    }

                    requireView().findViewById<ImageView>(R.id.ivLeft).run {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivRight).run {
                        visibility = View.VISIBLE
                    }

                    requireView().findViewById<ViewPager>(R.id.vp).run {
                        currentItem = 1
                    }
                }
            })
        }

        // If the pager is already on page 0 no page change fires, so the starting tab and
        // indicator state comes from the layout rather than from this code.
        requireView().findViewById<ViewPager>(R.id.vp).run {
            currentItem = 0
        }

    }

    /**
     * Only the apply page is refreshed: both matching branches call getCanApplyList and then
     * getCanApplyGameList on the stored instance, and data is not read. For example, request code
     * 1000 with LoginFragment.loginSuccessResultCode reloads both lists, while 1000 with any other
     * result code only reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 2111 && resultCode == ApplyRewardFragment.resultCode) {
            //申请成功,刷新可返利游戏
            mChildRequestApply.getCanApplyList()
            mChildRequestApply.getCanApplyGameList()
        }
        if (requestCode == 1000 && resultCode == LoginFragment.loginSuccessResultCode) {
            //登录成功，刷新可返利游戏
            mChildRequestApply.getCanApplyList()
            mChildRequestApply.getCanApplyGameList()
        }
    }

    // Fragmentation hands a started fragment's result here; the checks above read it.
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // The Bundle is not an Intent, so null is passed on; onActivityResult decides by the two
        // codes alone.
        onActivityResult(requestCode, resultCode, null)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // One-shot flag: when set, the record tab is clicked so page and tab state change
        // together and its list is reloaded, then the flag is cleared so later returns stay on
        // the current page.
        if (getBoolean("apply_reward_record", false)) {
            // performClick runs the record tab's listener, which updates the tabs and indicators
            // and sets currentItem to 1.
            requireView().findViewById<TextView>(R.id.tvTabRequestRecord)?.performClick()
            // Uses the default game_type on the stored record page, the instance kept current by
            // instantiateItem.
            mChildRequestRecord.getGameRewardDetail()
            put("apply_reward_record", false)
        }
    }
}
