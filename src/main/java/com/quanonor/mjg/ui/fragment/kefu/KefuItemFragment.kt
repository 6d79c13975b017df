/*
 * Shows a titled, scrollable list of customer-service entries, each with a title and content under
 * a rounded colored tag. newInstance packs the title, a start position and a copy of the entries
 * into the arguments. doInitOnCreate reads them back and binds them through KefuItemAdapter, whose
 * KefuItemHolder fills each row, then scrolls to the start position unless it is -1.
 */
package com.quanonor.mjg.ui.fragment.kefu

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.kefu.KefuItemBean
import com.quanonor.mjg.utils.BTUtils

class KefuItemFragment : BaseFragment() {

    override var mLayoutResId: Int= R.layout.fragment_kefu_item

    private var mRecyclerView: RecyclerView? = null

    /**
     * Null when no entries were passed; the adapter then reports zero rows.
     */
    var itemsBeans: ArrayList<KefuItemBean.ItemsBean>? = null
    private var position: Int = 0
    private var mTitle: String = ""

    override fun doInitOnCreate() {
        mTitle = arguments?.getString("title") ?: ""
        // Missing arguments give position 0, so the list opens at its first entry.
        position = arguments?.getInt("position", 0) ?: 0
        itemsBeans = arguments?.getParcelableArrayList("itemsBeans")


        initTitleBar(mTitle)

        // view!! throws if this runs before the fragment's view exists, so it must only run after
        // the layout is inflated.
        mRecyclerView = view!!.findViewById<RecyclerView>(R.id.rlv)
        val manager = LinearLayoutManager(_mActivity)
        mRecyclerView?.layoutManager = manager

        val itemAdapter = KefuItemAdapter(itemsBeans)
        mRecyclerView?.adapter = itemAdapter

        // Scroll to the requested item unless -1 was passed
        if (position != -1) {
            // With offset 0 the chosen row's top is aligned with the list's top; for example,
            // position 3 shows the fourth entry first.
            itemAdapter.notifyDataSetChanged()
            (mRecyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }
    }

    companion object {

        fun newInstance(title: String, position: Int, itemsBeans: List<KefuItemBean.ItemsBean>?): KefuItemFragment {
            val fragment = KefuItemFragment()

            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("position", position)
            // A null list leaves the key out, so the fragment reads back null and shows an empty
            // list.
            if (itemsBeans != null) {
                // putParcelableArrayList takes an ArrayList, so any List is copied into one first.
                val temp = ArrayList<KefuItemBean.ItemsBean>()
                temp.addAll(itemsBeans)
                bundle.putParcelableArrayList("itemsBeans", temp)
            }
            fragment.arguments = bundle

            return fragment
        }
    }

    class KefuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mViewTag: View = itemView.findViewById(com.quavizo.asia.btcps.R.id.view_tag)
        private val mTvTitle: TextView = itemView.findViewById(com.quavizo.asia.btcps.R.id.tv_title)
        private val mTvContent: TextView = itemView.findViewById(R.id.tv_content)


        init {
            val drawable = GradientDrawable()
            // The radius is 5dp converted to pixels; for example, at density 3 it is 15px.
            drawable.cornerRadius = 5 * BTUtils.getScreenDensity(Utils.getApp())
            drawable.setColor(ContextCompat.getColor(Utils.getApp(), R.color.colorPrimary))
            mViewTag.background = drawable

        }

        fun setData(itemsBean: KefuItemBean.ItemsBean?) {
            // A null bean leaves both text views unchanged.
            if (itemsBean != null) {
                mTvTitle.text = itemsBean.title1
                mTvContent.text = itemsBean.content
            }
        }


    }

    class KefuItemAdapter(var itemsBeans: ArrayList<KefuItemBean.ItemsBean>?) : RecyclerView.Adapter<KefuItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KefuItemHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_kefu_detail, null)
            return KefuItemHolder(view)
        }

        override fun onBindViewHolder(holder: KefuItemHolder, position: Int) {
            // position is always below getItemCount, so get stays in range whenever the list is
            // non-null.
            val itemsBean = itemsBeans?.get(position)
            if (itemsBean != null) {
                holder.setData(itemsBean)
            }
        }

        override fun getItemCount(): Int {
            return itemsBeans?.size ?: 0
        }
    }
}
