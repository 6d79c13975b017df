/*
 * Binds one friend entry into a list row: a circular avatar, the user name, a last-login line, and
 * a wake button shown only when the entry needs waking. The owning share fragment is read once in
 * init from the row view's tag_first tag. The button's click handler later uses it to start
 * sharing, and clicks do nothing if no fragment was tagged.
 */
package com.quanonor.mjg.ui.holder.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.share.FriendBean
import com.quanonor.mjg.extend.glide.GlideApp
import com.quanonor.mjg.ui.fragment.share.ShareFragment
import com.quanonor.mjg.utils.BTUtils
import com.quanonor.mjg.widget.glide.GlideCircleTransform
import com.quanonor.mjg.xrlv.SimpleViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * 好友
 */
class ShareFriendsHolder(view: View) : SimpleViewHolder<FriendBean>(view) {

    /**
     * Set only when the tag holds a ShareFragment, and stays null otherwise.
     */
    var mFragment: ShareFragment? = null

    override fun init() {
        super.init()

        (mView.getTag(R.id.tag_first)).let {
            if (it != null) {
                if (it is ShareFragment) {
                    mFragment = it
                }
            }
        }
    }

    override fun setDatas(mDatas: List<FriendBean>?, position: Int) {
        super.setDatas(mDatas, position)

        // A null list binds nothing. A null picture or name falls back to an empty string, and a
        // null last-login time falls back to 0. The time is multiplied by 1000, treating it as
        // seconds, so 90 becomes 90000 before formatting.
        if (mDatas != null) {
            val bean = mDatas[position]
            // Wake-button visibility is set on every bind in both directions, so a recycled row
            // never keeps the previous entry's state.
            if (bean != null) {
                //头像
                GlideApp.with(mContext)
                        .load(bean.pic_path ?: "")
                        .placeholder(R.mipmap.ic_head_image)
                        .transform(GlideCircleTransform(mContext))
                        .into(mView.findViewById(R.id.ivIcon) as ImageView)

                //名称
                (mView.findViewById(R.id.tvUserName) as TextView).text = bean.username ?: ""

                //是否需要唤醒
                (mView.findViewById(R.id.qmuiBtnQiu) as QMUIRoundButton).visibility = if (bean.needWake) View.VISIBLE else View.GONE

                (mView.findViewById(R.id.qmuiBtnQiu) as QMUIRoundButton).setOnClickListener {
                    mFragment?.shareText(isLogin = true)
                }

                //最后登录时间
                val lastLoginTime = bean.lastlogintime ?: 0L

                (mView.findViewById(R.id.tvLastTime) as TextView).text = mContext.getText(R.string.zuihoudengrushijian).toString() + BTUtils
                        .formatTimeStamp(lastLoginTime * 1000L, "yyyy-MM-dd HH:mm")
            }
        }
    }
}
