/*
 * Shows the PicBean list stored in Hawk under "image_list" in a ViewPager, one full-screen
 * ImageView per page, built on demand by an inline PagerAdapter. A "current/total" label is kept
 * in step by a page-change listener. The start page is read from Hawk, and the label is also set
 * directly after that, because selecting the page that is already current (index 0) does not fire
 * onPageSelected.
 */
package com.quanonor.mjg.ui.fragment.image

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.orhanobut.hawk.Hawk
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.comment.PicBean

/**
 * The picture viewer (IMAGE_F): the pictures left in Hawk "image_list", one a page, with the page
 * number; a tap on a picture closes it.
 */
class ImageFragment : BaseFragment() {
    override var mLayoutResId = R.layout.fragment_image

    var pics: List<PicBean> = listOf()

    override fun doInitOnCreate() {
        // A missing or null list becomes empty, so getCount is 0 and no page is built.
        pics = Hawk.get<List<PicBean>?>("image_list") ?: listOf()
        val tvNum = mRootView.findViewById<TextView>(R.id.tvNum)
        val vp = mRootView.findViewById<ViewPager>(R.id.vp)
        vp.adapter = object : PagerAdapter() {
            override fun getCount() = pics.size

            // instantiateItem returns the ImageView itself as the page key, so a plain identity
            // check matches a page to its view.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val iv = ImageView(_mActivity)
                val pic = pics[position]
                // high_pic_path is used when it is non-empty; a null or empty value falls back to
                // pic_path.
                Glide.with(this@ImageFragment).load(if (pic.high_pic_path.isNullOrEmpty()) pic.pic_path else pic.high_pic_path).into(iv)
                iv.setOnClickListener { pop() }
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return iv
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // obj is the ImageView that instantiateItem added and returned for this position.
                container.removeView(obj as View)
            }
        }
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tvNum.text = "${position + 1}/${pics.size}"
            }
        })
        // The picture tapped, when the opener leaves it under "image_list_index".
        vp.currentItem = Hawk.get("image_list_index", 0)
        // Example: a stored index of 2 with 5 pictures shows "3/5".
        tvNum.text = "${vp.currentItem + 1}/${pics.size}"
    }
}
