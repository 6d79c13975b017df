package com.quanonor.mjg.ui.fragment.message

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.ListView
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.db.MessageBean
import com.quanonor.mjg.db.MessageDb
import com.quanonor.mjg.model.MsgModel
import com.quanonor.mjg.ui.adapter.message.MessageAdapter

/**
 * 消息中心: the pushed messages kept in MessageDb; a tap (MessageAdapter) marks one read and opens it
 */
class MessageCenterFragment : BaseFragment() {

    override var mLayoutResId: Int = R.layout.fragment_message_center

    private val adapter = MessageAdapter()

    override fun doInitOnCreate() {
        initTitleBar(R.string.msg_center_title)
        mRootView.findViewById<ListView>(R.id.lvMessage).adapter = adapter
        // A message pushed while the list is open shows at once.
        MsgModel.msg.observe(this, Observer<MessageBean> { load() })
        load()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        load()
    }

    private fun load() {
        if (view == null) return
        adapter.datas = MessageDb.getMessages()
        adapter.notifyDataSetChanged()
        mRootView.findViewById<View>(R.id.tvEmpty).visibility = if (adapter.datas.isEmpty()) View.VISIBLE else View.GONE
    }
}
