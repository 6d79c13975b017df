/*
 * Binds an image tile that opens a game's detail page. setData takes a HomeGameBean and
 * setCpggData takes a Chapingguanggao. Each loads its picture into shadowIv with 8dp rounded
 * corners. Each sets a click that records the tj values, stores game_detail_id and
 * game_detail_type in the default MMKV, then posts rx_bus_page_turn with GAME_DETAIL_F over RxBus.
 */
package com.quanonor.mjg.ui.holder.home

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hwangjr.rxbus.RxBus
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.home.Chapingguanggao
import com.quanonor.mjg.bean.home.HomeGameBean
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.extend.glide.GlideApp
import com.quanonor.mjg.model.TongJiModel
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.tencent.mmkv.MMKV

open class PicItemHolder(itemView: View) : SimpleViewHolder<HomeGameBean>(itemView) {

    /**
     * The fragment is only stored as a view tag; clicks navigate through RxBus instead.
     */
    fun init(context: Context, fragment: BaseFragment, gameType: String) {
        mContext = context
        mView.setTag(R.id.tag_first, fragment)
        mGameType = gameType
    }

    /**
     * It is set by init, and by either bind method only when the bean's gameType is non-empty, so
     * an empty value keeps what init or an earlier bind left.
     */
    private var mGameType: String? = "1"
    private val shadowIv: ImageView

    init {
        // A height set before (HomeAdapter's fixed 116dp) is kept.
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemView.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        shadowIv = itemView.findViewById(R.id.shadowIv)
    }

    fun setCpggData(data: Chapingguanggao?) {
        if(data == null) return
        if(!TextUtils.isEmpty(data.gameType)){
            mGameType = data.gameType
        }
        // dp2px converts the radius to pixels, so on a screen with density 3 the corners are 24px.
        GlideApp.with(mContext)
            .asDrawable()
            .load(data.pic)
            .transform(RoundedCorners(SizeUtils.dp2px(8f)))
            .into(shadowIv)

        mView.setOnClickListener {
            TongJiModel.save(data.tj_position,data.tj_position_id)
            // Both keys are written before the event is posted; a null gameid is stored as "-1".
            MMKV.defaultMMKV().encode("game_detail_id", data.gameid ?: "-1")
            MMKV.defaultMMKV().encode("game_detail_type", mGameType ?: "-1")
            RxBus.get().post("rx_bus_page_turn", UIPages.GAME_DETAIL_F)
        }
    }

    fun setData(gameInfoBean: HomeGameBean?) {
        if (gameInfoBean == null) return
        if(!TextUtils.isEmpty(gameInfoBean.gameType)){
            mGameType = gameInfoBean.gameType
        }
        GlideApp.with(mContext)
            .asDrawable()
            .load(gameInfoBean.imgurl)
            .transform(RoundedCorners(SizeUtils.dp2px(8f)))
            .into(shadowIv)

        mView.setOnClickListener {
            TongJiModel.save(gameInfoBean.tj_position,gameInfoBean.tj_position_id)
            MMKV.defaultMMKV().encode("game_detail_id", gameInfoBean.gameid ?: "-1")
            MMKV.defaultMMKV().encode("game_detail_type", mGameType ?: "-1")
            RxBus.get().post("rx_bus_page_turn", UIPages.GAME_DETAIL_F)
        }
    }

}
