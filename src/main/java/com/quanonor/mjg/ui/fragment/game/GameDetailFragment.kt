/*
 * Loads one game using the id and type read through getString, with fallbacks "-1" and "1". The
 * getGameInfo answer fills the header, the action button and the gift card rows, while the comment
 * list loads separately. Type "3" is handled as an H5 game: its button launches gameDownloadUrl
 * instead of downloading, and no download listener is bound. For other types the button text comes
 * from the install state or DownloadModel, and a BTDownListener keeps it in step with the
 * download. Taking a card raises that card's taken count in place and redraws only that row's
 * "left" text.
 */
package com.quanonor.mjg.ui.fragment.game

import android.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.comment.CommentListBean
import com.quanonor.mjg.bean.game.BaseGameBean
import com.quanonor.mjg.bean.game.Cardlist
import com.quanonor.mjg.bean.game.GameInfoBean
import com.quanonor.mjg.bean.mygame.UserCardInfoBean
import com.quanonor.mjg.download.BTDownListener
import com.quanonor.mjg.download.DownloadModel
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.utils.ToastUtils

/**
 * The game detail page (GAME_DETAIL_F) for MMKV game_detail_id / game_detail_type: the game from
 * getGameInfo with its download / open / play button, its gift cards to take (getCardInfo: the code
 * is shown to copy), and its players' comments. A comment opens its detail; its picture opens the
 * image viewer.
 */
class GameDetailFragment : BaseFragment() {
    override var mLayoutResId = R.layout.fragment_game_detail

    /**
     * Game id from getString, "-1" when absent; the info, comment and card requests all use it.
     */
    var gameId = ""
    /**
     * Fallback type, used only when the server's gameType is empty.
     */
    var gameType = ""
    val comments = mutableListOf<CommentListBean>()
    private val mAdapter = CommentAdapter()

    override fun doInitOnCreate() {
        gameId = getString("game_detail_id", "-1")
        gameType = getString("game_detail_type", "1")
        initTitleBar("")
        mRootView.findViewById<RecyclerView>(R.id.rlv).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = mAdapter
        }
        // Loading ends in the callback's onFinish, not in onSuccess.
        showLoading()
        HttpApiHelper.getGameInfo(gameId, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val type = object : TypeToken<BaseBean<GameInfoBean>>() {}.type
                val bean = GsonUtils.parseJson<BaseBean<GameInfoBean>>(response?.body() ?: "", type)
                val info = bean.data
                // A failed answer or null data leaves the page empty apart from the server
                // message.
                if (bean.isOk() && info != null) showGame(info) else ToastUtils.showShort(bean.msg)
            }

            override fun onFinish() {
                super.onFinish()
                hideLoading()
            }
        })
        // Comments load alongside the info request; neither waits for the other.
        getComments()
    }

    private fun showGame(info: GameInfoBean) {
        initTitleBar(info.gamename ?: "")
        // The server's gameType wins when present; e.g. a null or "" gameType with stored type "2"
        // gives "2".
        val type = if (info.gameType.isNullOrEmpty()) gameType else info.gameType ?: ""
        GlideLoadHelper.getInstance().load(_mActivity, info.gameicon ?: "", mRootView.findViewById(R.id.ivIcon))
        mRootView.findViewById<TextView>(R.id.tvName).text = info.gamename ?: ""
        mRootView.findViewById<TextView>(R.id.tvGenre).text =
            if (type == "3") info.genreName ?: "" else "${info.apksize ?: "0"} MB | ${info.genreName ?: ""}"
        // Uses gameIntro when gamedes is null or empty.
        mRootView.findViewById<TextView>(R.id.tvContent).text = if (info.gamedes.isNullOrEmpty()) info.gameIntro ?: "" else info.gamedes
        // Missing fields become empty strings, and a missing gameid falls back to the id this page
        // was opened with.
        val game = BaseGameBean(
            info.gamename ?: "", info.gameicon ?: "", info.gameid ?: gameId, type,
            info.packagename ?: "", info.gameDownload ?: ""
        )
        val btn = mRootView.findViewById<TextView>(R.id.qmuiBtn)
        // Each download event for this game id rewrites the button text: waiting on start, the
        // percentage while running, continue after a pause or an error, install when finished, and
        // download after removal.
        val listener = object : BTDownListener(game.gameId) {
            override fun onStart() = btn.setText(R.string.dd_dengdaixiazai)
            override fun onProgress(progress: Progress) {
                btn.text = DownloadModel.getPercents(progress)
            }
            override fun onPause(progress: Progress) = btn.setText(R.string.dd_jixuxiazai)
            override fun onError() = btn.setText(R.string.dd_jixuxiazai)
            override fun onFinish() = btn.setText(R.string.dd_anzhuangyouxi)
            override fun onRemove() = btn.setText(R.string.dd_lijixiazai)
        }
        // Sets the first text in this order: type "3" shows play, an installed package shows open,
        // otherwise DownloadModel's saved state for this id, or the download label when that state
        // is empty.
        btn.text = when {
            type == "3" -> getStr(R.string.kaishiwan)
            AppUtils.isAppInstalled(game.gamePackageName) -> getStr(R.string.dakaid)
            else -> DownloadModel.freshDetailState(game.gameId).ifEmpty { getStr(R.string.dd_lijixiazai) }
        }
        // Only non-H5 types get a listener, so H5 buttons never show progress.
        if (type != "3") DownloadModel.bindListener(game.gameId, listener)
        btn.setOnClickListener {
            // Passing the same listener to downloadGame keeps the button updated for a download
            // started here.
            if (type == "3") launchHtml5(game.gameDownloadUrl) else downloadGame(game, listener)
        }
        val cards = mRootView.findViewById<LinearLayout>(R.id.llCards)
        // Clears old card rows so a repeated showGame does not add them twice.
        cards.removeAllViews()
        // A null cardlist adds no rows.
        info.cardlist?.forEach { c ->
            val row = LayoutInflater.from(_mActivity).inflate(R.layout.item_game_detail_card, cards, false)
            row.findViewById<TextView>(R.id.tvCardName).text = c.cardname ?: ""
            row.findViewById<TextView>(R.id.tvCardContent).text = c.cardcontent ?: ""
            val left = row.findViewById<TextView>(R.id.tvCardLeft)
            // Each row keeps its own "left" TextView so takeCard can refresh just that row.
            left.text = cardsLeft(c)
            row.findViewById<View>(R.id.btnTake).setOnClickListener { takeCard(c, left) }
            cards.addView(row)
        }
    }

    private fun cardsLeft(c: Cardlist) =
        getStr(R.string.game_card_left, (c.cardcountall?.toIntOrNull() ?: 0) - (c.cardcountget?.toIntOrNull() ?: 0), c.cardcountall ?: "0")

    /** Takes a gift card for the signed-in user: its code is shown to copy, a refusal as the server's msg. */
    private fun takeCard(c: Cardlist, left: TextView) {
        if (!checkLogin()) return
        // Returns silently if no user info is stored, even after checkLogin passed.
        val user = UserInfoModel.getUserInfo() ?: return
        HttpApiHelper.getCardInfo(user.username ?: "", user.token ?: "", c.cardid ?: "", gameId, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // Stops before parsing when CheckLoginJson reports a token failure.
                if (!CheckLoginJson.isNotTokenFailure(response)) return
                val type = object : TypeToken<BaseBean<UserCardInfoBean>>() {}.type
                val bean = GsonUtils.parseJson<BaseBean<UserCardInfoBean>>(response?.body() ?: "", type)
                val code = bean.data?.card
                // An empty card code counts as failure even when the status is OK, and shows the
                // server message.
                if (!bean.isOk() || code.isNullOrEmpty()) {
                    ToastUtils.showShort(bean.msg)
                    return
                }
                // Raises the local taken count by one, so the row shows one fewer left without a
                // new request: "37" becomes "38".
                c.cardcountget = ((c.cardcountget?.toIntOrNull() ?: 0) + 1).toString()
                left.text = cardsLeft(c)
                AlertDialog.Builder(_mActivity).setTitle(c.cardname ?: "").setMessage(code)
                    .setPositiveButton(R.string.game_card_copy) { _, _ ->
                        if (BTUtils.copyString(_mActivity, code)) ToastUtils.showShort(R.string.game_card_copied)
                    }.show()
            }
        })
    }

    private fun getComments() {
        // Requests with arguments 1 and 20; no further pages are fetched here.
        HttpApiHelper.getCommenList(gameId, 1, 20, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val type = object : TypeToken<BaseBean<List<CommentListBean>>>() {}.type
                val bean = GsonUtils.parseJson<BaseBean<List<CommentListBean>>>(response?.body() ?: "", type)
                // On failure the current comments stay and nothing is shown.
                if (bean.isOk()) {
                    comments.clear()
                    comments.addAll(bean.data ?: listOf())
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    inner class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = comments.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_game_detail_comment, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val c = comments[position]
            val v = holder.itemView
            v.findViewById<TextView>(R.id.tvName).text = c.userNickname ?: ""
            v.findViewById<TextView>(R.id.tvTime).text = c.releaseTime ?: ""
            v.findViewById<TextView>(R.id.tvContent).text = c.content ?: ""
            v.findViewById<TextView>(R.id.tvNum).text = c.replyCount ?: "0"
            val pics = c.picList ?: listOf()
            val iv = v.findViewById<ImageView>(R.id.ivPic)
            // Hides the picture view when a comment has no pictures; only the first picture is
            // loaded into it.
            iv.visibility = if (pics.isEmpty()) View.GONE else View.VISIBLE
            pics.firstOrNull()?.let { GlideLoadHelper.getInstance().load(_mActivity, it.pic_path ?: "", iv) }
            // Opens the viewer on a copy of the whole picture list, starting at index 0.
            iv.setOnClickListener { ShowCommentPics(pics.toMutableList(), 0) }
            // A missing cid opens the detail with an empty id.
            v.setOnClickListener { commentToDetail(c.cid ?: "") }
        }
    }
}
