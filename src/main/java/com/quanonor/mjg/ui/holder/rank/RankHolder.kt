/*
 * Binds one game from a RankBean list into a reused list row: icon, name, size, a discount badge,
 * up to three coloured tags, a comment or intro line, and an action button. init looks up the
 * child views once and reads the hosting fragment from a view tag. setDatas runs on every bind and
 * first resets each optional part, because a holder can be rebound to another game. The button
 * text follows install and download state, and listeners from getBTListener change it only while
 * the holder still shows their game. Downloads, HTML5 launches and navigation are all handed to
 * the fragment.
 */
package com.quanonor.mjg.ui.holder.rank

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SizeUtils
import com.lzy.okgo.model.Progress
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.game.BaseGameBean
import com.quanonor.mjg.bean.rank.RankBean
import com.quanonor.mjg.download.BTDownListener
import com.quanonor.mjg.download.DownloadModel
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.utils.GlideLoadHelper
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import com.tencent.mmkv.MMKV
import kotlin.math.roundToInt

class RankHolder(itemView: View) : SimpleViewHolder<RankBean>(itemView) {
    lateinit var mIcon: ImageView
    lateinit var mTvGameName: TextView
    lateinit var mTvTag: TextView
    lateinit var mTvGameSize: TextView
    lateinit var mTvGameType: TextView
    lateinit var tag: ImageView
    lateinit var mTvGameIntro: TextView
    lateinit var mTvGameCommon: TextView
    lateinit var view_mid_line: View
    lateinit var mLLRootView: LinearLayout
    lateinit var tvNewOnline: TextView
    /**
     * Id of the game currently bound, which download listeners compare with their tag. A bean with
     * no id stores "xxx" here, while its listeners are tagged with an empty string, so their
     * updates never match.
     */
    var gameId = ""

    lateinit var mBtn: QMUIRoundButton
    lateinit var trTag: TableRow
    lateinit var mTag1: QMUIRoundButton
    lateinit var mTag2: QMUIRoundButton
    lateinit var mTag3: QMUIRoundButton
    lateinit var qmuiRlTag: QMUIRoundRelativeLayout

    /**
     * Stays null unless the view carries a BaseFragment under R.id.tag_first; while it is null,
     * button and row clicks do nothing.
     */
    private var mFragment: BaseFragment? = null

    /**
     * setDatas reads every lateinit view field, so this must run first; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun init() {
        super.init()
        mView.getTag(R.id.tag_first).let {
            if (it != null && it is BaseFragment) {
                mFragment = it
            }
        }
        mLLRootView = itemView.findViewById(R.id.ll_rootview)
        mIcon = itemView.findViewById(com.quavizo.asia.btcps.R.id.gameIconIV)
        mTvGameName = itemView.findViewById(com.quavizo.asia.btcps.R.id.tv_game_name)
        mTvGameSize = itemView.findViewById(com.quavizo.asia.btcps.R.id.tv_game_size)
        mTvGameType = itemView.findViewById(com.quavizo.asia.btcps.R.id.tv_game_type)
        mTvTag = itemView.findViewById(R.id.tv_tag)
        mTvGameIntro = itemView.findViewById(R.id.tv_game_intro)
        mTvGameCommon = itemView.findViewById(R.id.tv_game_comment)
        view_mid_line = itemView.findViewById(R.id.view_mid_line)
        mBtn = itemView.findViewById(com.quavizo.asia.btcps.R.id.qmuiBtn)
        tag = itemView.findViewById(R.id.ivTagType)

        trTag = itemView.findViewById(R.id.trTag)
        mTag1 = itemView.findViewById(com.quavizo.asia.btcps.R.id.qmuiTag1)
        mTag2 = itemView.findViewById(com.quavizo.asia.btcps.R.id.qmuiTag2)
        mTag3 = itemView.findViewById(com.quavizo.asia.btcps.R.id.qmuiTag3)

        qmuiRlTag = itemView.findViewById(com.quavizo.asia.btcps.R.id.qmuiRlTag)
        tvNewOnline = itemView.findViewById(com.quavizo.asia.btcps.R.id.tvNewOnline)
    }

    override fun setDatas(mDatas: List<RankBean>?, position: Int) {
        super.setDatas(mDatas, position)
        // A null or empty list leaves the row as it was last bound; otherwise position must be a
        // valid index into the list.
        if (mDatas.isNullOrEmpty()) {
            return
        }
        val bean = mDatas[position]
        gameId = bean.gameid ?: "xxx"

        GlideLoadHelper.getInstance().load(mContext, bean.gameicon ?: "", mIcon)
        mTvGameName.text = bean.gamename ?: ""

        mTvTag.visibility = View.GONE
        // Type "3" rows hide the size and its divider; other types show the size, as "0 MB" when
        // apksize is null.
        if (bean.gameType == "3") {
            mTvGameSize.visibility = View.GONE
            view_mid_line.visibility = View.GONE
        } else {
            mTvGameSize.visibility = View.VISIBLE
            view_mid_line.visibility = View.VISIBLE
            mTvGameSize.text = "${bean.apksize ?: "0"} MB"
        }

        //region tag
        trTag.visibility = View.GONE
        // All three tag buttons start hidden, and the loop below reveals only as many as there are
        // labels.
        mTag1.visibility = View.GONE
        mTag2.visibility = View.GONE
        mTag3.visibility = View.GONE
        mTvGameName.maxWidth = Integer.MAX_VALUE

        //检查平台并做处理
        if (bean.gameType ?: "0" == "1") {
            // Type "1" rows never show the discount badge, and neither do rows whose
            // hideDiscountLabel is "1"; a null flag counts as "0".
            qmuiRlTag.visibility = View.GONE
        } else if ((bean.hideDiscountLabel ?: "0") == "1") {
            qmuiRlTag.visibility = View.GONE
        } else {
            //检查是否特惠优惠
            var isDisc = false
            // Only a parsable discount strictly between 0 and 10 shows the badge; null,
            // unparsable, 0 and values of 10 or more fall through to the hide branch below.
            if (bean.discount?.toFloatOrNull() != null) {
                val disc = bean.discount?.toFloatOrNull() ?: 0F
                if (disc > 0 && disc < 10) {
                    isDisc = true
                    qmuiRlTag.visibility = View.VISIBLE

                    //显示优惠百分比, to one decimal so that 8.8 gives 12 and not 11.999998
                    val dz = Math.round(100.0f * (10.0f - disc)) / 10.0f
                    // Whole values drop the decimal: a discount of 7.5 gives 250 / 10 = 25.0 and
                    // the text "25". A discount of 9.95 gives about 5.00002, which rounds to 5, so
                    // dz is 0.5 and the text stays "0.5".
                    val dzStr = if (dz % 1.0 == 0.0) {
                        dz.roundToInt().toString()
                    } else {
                        dz.toString()
                    }

                    val str = mContext.getString(R.string.youhui) + " $dzStr%"
                    val sp = SpannableStringBuilder(str)
                    // The first span shrinks indices 0 to 2, and the other two enlarge and bold
                    // everything from index 3 to the end, so where the split falls depends on the
                    // length of the R.string.youhui text.
                    sp.setSpan(RelativeSizeSpan(0.8f), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    sp.setSpan(RelativeSizeSpan(1.2f), 3, str.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    sp.setSpan(StyleSpan(Typeface.BOLD), 3, str.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    tvNewOnline.text = sp

                    // The name is capped at 150dp to leave room for the discount tag. The cap is
                    // lifted above for every row because a reused holder would otherwise keep it.
                    mTvGameName.maxWidth = SizeUtils.dp2px(150f)
                }
            }
            // Every path that does not show the badge also hides it and lifts the name cap.
            if (!isDisc) {
                qmuiRlTag.visibility = View.GONE
                mTvGameName.maxWidth = Integer.MAX_VALUE
            }
        }

        var tagSize = 0
        if (!bean.biaoqianarr.isNullOrEmpty()) {
            for (tagBean in bean.biaoqianarr ?: return) {
                // ++tagSize runs before the match, so the first label goes to mTag1. A fourth or
                // later label maps to null, which setTagTextAndColor ignores, but it still adds to
                // tagSize.
                val button: QMUIRoundButton? = when (++tagSize) {
                    1 -> mTag1
                    2 -> mTag2
                    3 -> mTag3
                    else -> null
                }
                // A missing label becomes empty text and a missing colour becomes white; type "1"
                // rows pass true, so the colour fills the tag instead of outlining it.
                setTagTextAndColor(tagBean?.biaoqian ?: "", tagBean?.bgcolor ?: "#ffffff", button, bean.gameType == "1")
                trTag.visibility = View.VISIBLE
            }
        }
        //endregion

        mTvGameType.text = bean.genreName ?: ""
        // The comment count or the intro shows only when the row has no tags. A count of "0" or
        // null shows the intro, and any other count is shown with its suffix text.
        if (tagSize == 0) {
            if ((bean.commentCount ?: "0") == "0") {
                mTvGameCommon.visibility = View.GONE
                mTvGameIntro.text = bean.gameIntro ?: ""
                mTvGameIntro.visibility = View.VISIBLE
            } else {
                mTvGameCommon.visibility = View.VISIBLE
                mTvGameCommon.text = "${bean.commentCount}${mContext.getString(R.string.zeyouxidianping)}"
                mTvGameIntro.visibility = View.GONE
            }
        } else {
            mTvGameCommon.visibility = View.GONE
            mTvGameIntro.visibility = View.GONE
        }
        // Type "3" gets the H5 corner icon and type "1" the BT icon; every other type hides it.
        if (bean.gameType == "3") {//开始游戏
            mBtn.setText(R.string.kaishiwan)
            tag.visibility = View.VISIBLE
            tag.setImageResource(R.mipmap.ic_home_game_icon_tag_h5)
        } else {//下载按钮
            mBtn.setText(R.string.dl_xiazai)
            if (bean.gameType == "1") {//BT游戏
                tag.visibility = View.VISIBLE
                tag.setImageResource(R.mipmap.ic_home_game_icon_tag_bt)
            } else {
                tag.visibility = View.GONE
            }
        }

        // 根据游戏类型及安装、下载状态更新按钮文字
        when (bean.gameType ?: "0") {
            "1", "2", "4" -> {
                // Types "1", "2" and "4" check first whether packagename is installed; only a game
                // that is not installed looks up its download task by game id.
                if (AppUtils.isAppInstalled(bean.packagename ?: "") == true) {
                    mBtn.text = mContext.getString(R.string.dakaid)
                } else {
                    mBtn.text = mContext.getString(R.string.dl_xiazai)
                    (bean.gameid ?: "").let { gid ->
                        if (DownloadModel.checkTaskExist(gid)) {
                            DownloadModel.bindListener(gid, getBTListener(gid))
                            val state: String = DownloadModel.freshListState(gid)
                            mBtn.text = state
                        }
                        DownloadModel.bindListener(gid, getBTListener(gid))
                    }
                }
            }
            "3" -> {
                mBtn.text = mContext.getString(R.string.kaishiwan)
            }
            else -> mBtn.text = mContext.getString(R.string.dl_xiazai)
        }


        mBtn.setOnClickListener {
            // A null gameType counts as "1" here, so the row takes the download path.
            if (bean.gameType ?: "1" != "3") {//下载BT和打开
                if (mFragment != null) {
                    val tag = bean.gameid ?: ""
                    // Null fields become empty strings or "-1" before the bean goes to
                    // downloadGame with a listener for this game id.
                    val game = BaseGameBean(
                            bean.gamename ?: "",
                            bean.gameicon ?: "",
                            bean.gameid ?: "-1",
                            bean.gameType ?: "-1",
                            bean.packagename ?: "",
                            bean.gameDownload ?: ""
                    )
                    mFragment?.downloadGame(game, getBTListener(bean.gameid ?: tag))
                }
            } else {//H5游戏
                if (mFragment != null) {
                    mFragment?.launchHtml5(bean.gameDownload ?: "")
                }
            }
        }

        mLLRootView.setOnClickListener {
            // The type and id are written to the default MMKV store before navigation, even when
            // mFragment is null; a null type or id is stored as "-1".
            MMKV.defaultMMKV().encode("game_detail_type", bean.gameType ?: "-1")
            MMKV.defaultMMKV().encode("game_detail_id", bean.gameid ?: "-1")

            if (mFragment != null) {
                mFragment?.turn(UIPages.GAME_DETAIL_F)
            }
        }
    }

    /**
     * Styles one tag button and ignores a null view. Color.parseColor throws
     * IllegalArgumentException on a malformed colour, and the cast throws unless the background is
     * a QMUIRoundButtonDrawable. BT tags get white text on a filled background with no stroke; the
     * others get coloured text on white with a 0.75dp outline.
     */
    private fun setTagTextAndColor(bqLabel: String, bqColor: String, view: QMUIRoundButton?, isBT: Boolean = false) {
        if (view != null) {
            view.visibility = View.VISIBLE
            view.text = bqLabel

            val viewBudge = view.background as QMUIRoundButtonDrawable
            if (isBT) {
                view.setTextColor(Color.parseColor("#ffffff"))
                viewBudge.setBgData(ColorStateList.valueOf(Color.parseColor(bqColor)))
                viewBudge.setStrokeData(0, ColorStateList.valueOf(Color.parseColor(bqColor)))
            } else {
                view.setTextColor(Color.parseColor(bqColor))
                viewBudge.setBgData(ColorStateList.valueOf(Color.parseColor("#ffffff")))
                viewBudge.setStrokeData(SizeUtils.dp2px(0.75f), ColorStateList.valueOf(Color.parseColor(bqColor)))
            }
        }
    }

    /**
     * Each callback changes the button only while the listener's mTag equals gameId. When a
     * recycled holder is rebound to another game, events from a listener made for the earlier game
     * are therefore ignored. Error and pause both show the same continue text.
     */
    fun getBTListener(tag: String): BTDownListener = object : BTDownListener(tag) {

        override fun onRemove() {
            if (mTag == gameId) {
                mBtn.text = mContext.getString(R.string.dl_xiazai)
            }
        }

        override fun onProgress(progress: Progress) {
            if (mTag == gameId) {
                mBtn.text = DownloadModel.getPercents(progress)
            }
        }

        override fun onError() {
            if (mTag == gameId) {
                mBtn.text = mContext.getString(R.string.dl_jixu)
            }

        }

        override fun onFinish() {
            if (mTag == gameId) {
                mBtn.text = mContext.getString(R.string.dl_anzhuang)
            }
        }

        override fun onStart() {
            if (mTag == gameId) {
                mBtn.text = mContext.getString(R.string.dl_dengdai)
            }
        }

        override fun onPause(progress: Progress) {
            if (mTag == gameId) {
                mBtn.text = mContext.getString(R.string.dl_jixu)
            }
        }
    }
}
