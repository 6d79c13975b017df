/*
 * Shows one comment and its reply list. Both are fetched from HttpApiHelper when the fragment is
 * created, using the comment id from the "cid" argument that newInstance sets. Likes and replies
 * use the same id, run only after checkLogin passes, and send the stored user's username and
 * token. mRid is shared between the reply rows and the send button: tapping a row sets it so the
 * next send answers that reply, and a successful send clears it and reloads the replies. likeCount
 * mirrors the shown like number and changes locally from each like response instead of being
 * fetched again.
 */
package com.quanonor.mjg.ui.fragment.comment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.comment.CommentLikeResultsBean
import com.quanonor.mjg.bean.comment.CommentListBean
import com.quanonor.mjg.bean.comment.ReplyBean
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.utils.ToastUtils
import me.yokeyword.fragmentation.ISupportFragment

/**
 * One comment (comment_info) with its replies (reply_list). The signed-in user likes the comment,
 * likes a reply, and replies to the comment or, after tapping a reply, to that reply.
 */
class CommentDetailFragment : BaseFragment() {
    companion object {
        /**
         * Stores the comment id under "cid", which doInitOnCreate reads back; a missing argument
         * gives an empty id.
         */
        fun newInstance(cid: String): ISupportFragment {
            val fragment = CommentDetailFragment()
            fragment.arguments = Bundle().apply { putString("cid", cid) }
            return fragment
        }
    }

    override var mLayoutResId = R.layout.fragment_comment_detail

    var cid = ""
    /**
     * Reply id that the next send answers; empty means the send replies to the comment itself.
     * Tapping a reply row sets it, and a successful send clears it.
     */
    private var mRid = ""
    /**
     * Like count as last shown. It starts from the parsed comment info and then moves by each like
     * response.
     */
    private var likeCount = 0
    /**
     * Backing list for ReplyAdapter; getReplies replaces it as a whole.
     */
    val replies = mutableListOf<ReplyBean>()
    private val mAdapter = ReplyAdapter()

    override fun doInitOnCreate() {
        cid = arguments?.getString("cid") ?: ""
        initTitleBar(R.string.comment_detail_title)
        mRootView.findViewById<RecyclerView>(R.id.rlv).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = mAdapter
        }
        mRootView.findViewById<TextView>(R.id.tvLike).setOnClickListener { likeComment() }
        mRootView.findViewById<TextView>(R.id.tvSend).setOnClickListener { reply() }
        // The info request and getReplies start together and may finish in either order; each
        // fills only its own views. The "1" and "0" arguments are passed as given.
        HttpApiHelper.getCommentInfo(cid, "1", "0", object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val type = object : TypeToken<BaseBean<CommentListBean>>() {}.type
                val bean = GsonUtils.parseJson<BaseBean<CommentListBean>>(response?.body() ?: "", type)
                val c = bean.data
                // A failed answer or missing data leaves the header blank and only shows the
                // server message.
                if (!bean.isOk() || c == null) {
                    ToastUtils.showShort(bean.msg)
                    return
                }
                mRootView.findViewById<TextView>(R.id.tvName).text = c.userNickname ?: ""
                mRootView.findViewById<TextView>(R.id.tvTime).text = c.releaseTime ?: ""
                mRootView.findViewById<TextView>(R.id.tvContent).text = c.content ?: ""
                // A missing or non-numeric count shows as 0; e.g. "12" gives 12 and "abc" gives 0.
                likeCount = c.likeCount?.toIntOrNull() ?: 0
                mRootView.findViewById<TextView>(R.id.tvLike).text = likeCount.toString()
            }
        })
        getReplies()
    }

    private fun getReplies() {
        // Requests with arguments 1 and 50; no further pages are fetched here.
        HttpApiHelper.getCommentReplyList(cid, 1, 50, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val type = object : TypeToken<BaseBean<List<ReplyBean>>>() {}.type
                val bean = GsonUtils.parseJson<BaseBean<List<ReplyBean>>>(response?.body() ?: "", type)
                // On failure the old rows stay and no message is shown.
                if (bean.isOk()) {
                    replies.clear()
                    // Null data empties the list instead of keeping the old rows.
                    replies.addAll(bean.data ?: listOf())
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    // like_shift is the change of the count: 1 liked, -1 unliked.
    private fun likeComment() {
        if (!checkLogin()) return
        val user = UserInfoModel.getUserInfo()
        HttpApiHelper.setCommentLike(cid, user?.username ?: "", user?.token ?: "", object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val type = object : TypeToken<BaseBean<CommentLikeResultsBean>>() {}.type
                val bean = GsonUtils.parseJson<BaseBean<CommentLikeResultsBean>>(response?.body() ?: "", type)
                if (bean.isOk()) {
                    // Adds the server's shift to the local count: 5 with a shift of 1 becomes 6,
                    // with -1 becomes 4; missing data leaves it unchanged.
                    likeCount += bean.data?.like_shift ?: 0
                    mRootView.findViewById<TextView>(R.id.tvLike).text = likeCount.toString()
                } else {
                    ToastUtils.showShort(bean.msg)
                }
            }
        })
    }

    private fun reply() {
        if (!checkLogin()) return
        val et = mRootView.findViewById<EditText>(R.id.etReply)
        // The text is trimmed, so whitespace-only input sends nothing.
        val content = et.text.toString().trim()
        if (content.isEmpty()) return
        val user = UserInfoModel.getUserInfo()
        // mRid is read when the request starts, so tapping another row while it is in flight does
        // not change this reply's target.
        HttpApiHelper.setCommentReply(cid, user?.username ?: "", user?.token ?: "", content, mRid, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val bean = GsonUtils.parseJson<BaseBean<Any>>(response?.body() ?: "", object : TypeToken<BaseBean<Any>>() {}.type)
                if (bean.isOk()) {
                    // Resetting the text, the hint and mRid together returns the box to replying
                    // to the comment itself.
                    et.setText("")
                    et.hint = getStr(R.string.comment_reply_hint)
                    mRid = ""
                    ToastUtils.showShort(R.string.comment_reply_ok)
                    // Reloads the list so the new reply appears as the server returns it.
                    getReplies()
                } else {
                    ToastUtils.showShort(bean.msg)
                }
            }
        })
    }

    /**
     * Being an inner class, it reads the fragment's replies and writes mRid directly.
     */
    inner class ReplyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = replies.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment_reply, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val r = replies[position]
            val v = holder.itemView
            v.findViewById<TextView>(R.id.tvName).text =
                if (r.tonickname.isNullOrEmpty()) r.nickname ?: "" else "${r.nickname ?: ""} → ${r.tonickname}"
            v.findViewById<TextView>(R.id.tvTime).text = r.replyTime ?: ""
            v.findViewById<TextView>(R.id.tvContent).text = r.content ?: ""
            val tvLike = v.findViewById<TextView>(R.id.tvLike)
            tvLike.text = r.likeCount ?: "0"
            tvLike.setOnClickListener {
                // Unlike the comment like, this sends only the reply id, and no checkLogin runs
                // first.
                HttpApiHelper.setReplyLike(r.rid ?: "", object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val bean = GsonUtils.parseJson<BaseBean<Any>>(response?.body() ?: "", object : TypeToken<BaseBean<Any>>() {}.type)
                        if (bean.isOk()) {
                            // Each success counts up by one locally: "3" becomes "4", and a null
                            // or non-numeric count becomes "1". meLike is set to 1 without
                            // checking the server.
                            r.likeCount = ((r.likeCount?.toIntOrNull() ?: 0) + 1).toString()
                            r.meLike = 1
                            // Redraws every row, not only the tapped one.
                            notifyDataSetChanged()
                        } else {
                            ToastUtils.showShort(bean.msg)
                        }
                    }
                })
            }
            v.setOnClickListener {
                // Makes this reply the target of the next send and shows its nickname in the input
                // hint.
                mRid = r.rid ?: ""
                mRootView.findViewById<EditText>(R.id.etReply).hint = "${getStr(R.string.comment_reply_to)}${r.nickname ?: ""}"
            }
        }
    }
}
