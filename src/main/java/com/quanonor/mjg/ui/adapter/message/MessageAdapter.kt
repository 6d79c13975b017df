/*
 * Fills a list of messages from `datas`, using one row layout for every message. getView sets the
 * sender label, time, title colour and unread dot, then attaches a click handler. The handler
 * picks a destination in order: game id, news id, page_type 11, then a generic message page. It
 * stores that page's arguments in the default MMKV and posts a page-turn event on RxBus. Each
 * click first calls readMessage, which marks the message read in memory and in MessageDb, redraws
 * the list and refreshes the badge.
 */
package com.quanonor.mjg.ui.adapter.message

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.hwangjr.rxbus.RxBus
import com.quanonor.mjg.R
import com.quanonor.mjg.db.MessageBean
import com.quanonor.mjg.db.MessageDb
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.model.MsgModel
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.utils.BadgerUtils
import com.tencent.mmkv.MMKV

class MessageAdapter : BaseAdapter() {
    /**
     * getView indexes this by position; after replacing it the caller must call
     * notifyDataSetChanged.
     */
    var datas: List<MessageBean> = arrayListOf()

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they do not follow a message when the list changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Falls back to the application context when getView is called without a parent.
        val context: Context = parent?.context ?: Utils.getApp()
        // A reused convertView still carries the previous row's texts and listener, so each of
        // them is overwritten below.
        var view: View = convertView ?: View.inflate(parent?.context, R.layout.item_message_interaction, null)
        val bean = datas[position]

        // page_type 1 and 11 both show the system label; any unlisted type blanks the label left
        // over from a reused view.
        when (bean.page_type) {
            1 -> {
                val tvUserNickname = view.findViewById<TextView>(R.id.tvUserNickname)
                tvUserNickname.text = context.getString(R.string.message_type_system)
            }
            2 -> {
                val tvUserNickname = view.findViewById<TextView>(R.id.tvUserNickname)
                tvUserNickname.text = context.getString(R.string.message_type_kefu)
            }
            3 -> {
                val tvUserNickname = view.findViewById<TextView>(R.id.tvUserNickname)
                tvUserNickname.text = context.getString(R.string.message_type_active)
            }
            11 -> {
                val tvUserNickname = view.findViewById<TextView>(R.id.tvUserNickname)
                tvUserNickname.text = context.getString(R.string.message_type_system)
            }
            else -> view.findViewById<TextView>(R.id.tvUserNickname).text = ""
        }

        val time = bean.add_time
        val tvMessageTime = view.findViewById<TextView>(R.id.tvMessageTime)
        // add_time is in seconds and the formatter takes milliseconds, e.g. 90 becomes 90000.
        tvMessageTime?.text = (BTUtils.formatTimeStamp(time * 1000, "yyyy-MM-dd  HH:mm:ss"))


        val tvMessageDes = view.findViewById<TextView>(R.id.tvMessageDes)
        tvMessageDes?.text = (bean.title)

        // Only page_type 0 uses the cf00 colour; every other type uses c9.
        if (bean.page_type == 0) {
            view.findViewById<TextView>(R.id.tvMessageDes).setTextColor(context.resources.getColor(R.color.cf00))
        } else {
            view.findViewById<TextView>(R.id.tvMessageDes).setTextColor(context.resources.getColor(R.color.c9))
        }
        val msg = bean.msg

        val read = bean.read

        // Only 0 and 1 change the dot; any other value leaves it as the reused view had it.
        if (read == 0) {
            view.findViewById<ImageView>(R.id.ivMessageNew)?.visibility = View.VISIBLE
        } else if (1 == (bean.read)) {
            view.findViewById<ImageView>(R.id.ivMessageNew)?.visibility = View.GONE
        }

        var newsId = 0
        var gameId = 0
        // Each id that is not an integer stays 0, so the click falls to the later branches.
        try {
            newsId = bean.newsid.toIntOrNull() ?: 0
            gameId = bean.gameid.toIntOrNull() ?: 0
        } catch (e: Exception) {

        }

        // A game id wins over a news id: gameid "12" with newsid "5" opens game detail 12, and
        // page_type 11 is used only when both ids are 0.
        if (gameId > 0) {
            view.setOnClickListener {
                readMessage(bean)
                // The event carries only the page; the id is handed over through these MMKV keys,
                // which are written before the post.
                MMKV.defaultMMKV().encode("game_detail_type", "0")
                MMKV.defaultMMKV().encode("game_detail_id", gameId.toString())
                RxBus.get().post("rx_bus_page_turn", UIPages.GAME_DETAIL_F)
            }
        } else if (newsId > 0) {
            view.setOnClickListener {
                readMessage(bean)
                MMKV.defaultMMKV().encode("news_info_id", newsId.toString())
                RxBus.get().post("rx_bus_page_turn", UIPages.NEWS_INFO_F)
            }
        } else if (bean.page_type == 11) {
            view.setOnClickListener {
                readMessage(bean)
                MMKV.defaultMMKV().encode("comment_review_result_title", bean.comment_id)
                MMKV.defaultMMKV().encode("comment_review_result_content", bean.verify_status)
                RxBus.get().post("rx_bus_page_turn", UIPages.COMMENT_REVIEW_RESULT_F)
            }
        } else {
            // Captured at bind time from the label set above, so the click uses this row's label
            // and not a later one from view reuse.
            val title = view.findViewById<TextView>(R.id.tvUserNickname).text.toString()
            view.setOnClickListener {
                readMessage(bean)
                MMKV.defaultMMKV().encode("message_info_title", title)
                MMKV.defaultMMKV().encode("message_info_content", msg)
                RxBus.get().post("rx_bus_page_turn", UIPages.MESSAGE_INFO_F)
            }
        }

        return view
    }


    fun readMessage(bean: MessageBean) {
        // Read state is taken before it is overwritten, so MsgModel.read runs only on the first
        // open of an unread message; later clicks repeat only the database write, refresh and
        // badge update.
        val unread = bean.read == 0
        bean.read = 1
        MessageDb.readMessage(bean.mid)
        // Rebinding all rows hides the unread dot on the clicked row.
        notifyDataSetChanged()
        BadgerUtils.setNum()
        if (unread) MsgModel.read()
    }
}
