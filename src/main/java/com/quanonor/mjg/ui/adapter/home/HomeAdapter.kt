/*
 * Shows home-screen rows from a list of HomeIndexBean in a RecyclerView. getItemViewType turns
 * each row's type string into an int. onCreateViewHolder uses that int to pick a layout, a holder
 * class and a fixed dp height. onBindViewHolder then picks by the holder's class and passes the
 * row's bean, or the ad payload for type "4", into it. Callers own `data`, and the adapter never
 * calls a notify method itself.
 */
package com.quanonor.mjg.ui.adapter.home

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.home.HomeIndexBean
import com.quanonor.mjg.ui.fragment.main.home.HomeInnerAbstractFragment
import com.quanonor.mjg.ui.holder.home.CollectionHolder
import com.quanonor.mjg.ui.holder.home.GameItemHolder
import com.quanonor.mjg.ui.holder.home.GameTitleHolder
import com.quanonor.mjg.ui.holder.home.HomeFooterHolder
import com.quanonor.mjg.ui.holder.home.PicItemHolder
import com.quanonor.mjg.xrlv.SimpleViewHolder

class HomeAdapter(fragment: HomeInnerAbstractFragment, context: Context) : RecyclerView.Adapter<SimpleViewHolder<Any>>() {

    /**
     * Rows in display order, indexed by adapter position in all three lookup methods; change it
     * only together with a notify call, or positions and item count disagree.
     */
    var data: MutableList<HomeIndexBean> = ArrayList()

    var mContext = context
    val mFragment = fragment

    /**
     * Views are inflated with a null parent, so the root layout_* attributes of each layout are
     * dropped; each branch sets explicit LayoutParams with a fixed dp height instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<Any> {
       val itemView : View
        return when (viewType) {
            // Types 1 and 4 build the same picture holder at 116dp; onBindViewHolder tells them
            // apart later by the row's type string.
            1 -> {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_game_picture, null)
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(116F))
                val holder = PicItemHolder(itemView)
                holder.init(mContext, mFragment, "1")
                // Unchecked cast so every branch returns the shared SimpleViewHolder<Any> type.
                holder as SimpleViewHolder<Any>
            }
            2 -> {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_game_collection, null)
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(80F))
                val holder = CollectionHolder(itemView)
                holder as SimpleViewHolder<Any>
            }
            3 -> {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_game_type_header, null)
                itemView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(36F))
                val holder = GameTitleHolder(itemView)
                holder.init(mContext, mFragment)
                holder as SimpleViewHolder<Any>
            }
            4 -> {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_game_picture, null)
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(116F))
                val holder = PicItemHolder(itemView)
                holder.init(mContext, mFragment, "1")
                holder as SimpleViewHolder<Any>
            }
            // Both footer types share HomeFooterHolder and a 52dp height; they differ only in the
            // layout inflated.
            5, 6 -> {
                //footer
                itemView = if (viewType == 5)
                    View.inflate(mContext, R.layout.inner_home_footer_view, null)
                else
                    View.inflate(mContext, R.layout.inner_home_no_more_game_footer_view, null)
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(52F))
                HomeFooterHolder(itemView)
            }
            else -> {
                //common
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_game_common, null)
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(85F))
                val holder = GameItemHolder(itemView)
                holder.init(mContext, mFragment, "1")
                holder as SimpleViewHolder<Any>
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * type值对应item类型：3-分类标题。4-广告位。5、6-底部视图。未知的type按普通游戏处理
     */
    override fun getItemViewType(position: Int): Int {
        // For example, a row with type "7" maps to 0 and is built as an 85dp common game row.
        return when (data[position].type) {
            "1" -> 1
            "2" -> 2
            "3" -> 3
            "4" -> 4
            "5" -> 5
            "6" -> 6
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: SimpleViewHolder<Any>, position: Int) {
        val innerMap = data[position]
        // Dispatch is by holder class, not view type; HomeFooterHolder matches no branch, so
        // footer rows get no data bound.
        when (holder) {
            is GameTitleHolder -> { //title
                // Only the title holder also receives the position.
                holder.setData(innerMap.bean, position)
            }
            is GameItemHolder -> //普通的
                holder.setData(innerMap.bean)
            is CollectionHolder ->
                holder.setData(innerMap.bean)
            is PicItemHolder -> {
                // Types 1 and 4 both land in this branch; only type "4" binds chapingguanggao
                // instead of bean.
                if (innerMap.type == "4") {//广告位
                    holder.setCpggData(innerMap.chapingguanggao)
                } else {
                    holder.setData(innerMap.bean)
                }
            }
        }
    }
}
