package com.quanonor.mjg.http

import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.utils.DeviceUtils
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.TreeMap

/**
 * This is a stateless singleton. Each method builds one parameter map, with an "api" entry naming
 * the endpoint, and passes it to execute. Optional fields are omitted rather than sent empty,
 * unless a method substitutes a default.
 */
object HttpApiHelper {
    /**
     * 执行请求
     * @param map TreeMap<String, String>
     * @param scb StringCallback
     * @param files pictures sent beside the signed fields
     */
    private fun execute(map: TreeMap<String, String>, scb: StringCallback, files: List<File> = emptyList()) {
        // Every request in this object goes through this one call. scb is handed on unchanged, and
        // any parameter rule shared by all requests belongs in OkGoHelper.request rather than in
        // the builders here.
        OkGoHelper.request(map, scb, files)
    }

    /**
     * 获取待签名数据
     * @return TreeMap<String, String>
     */
    private fun getMap() = TreeMap<String, String>()

    /**
     * 获取 cid
     * @return String
     */
    private fun getCid(): String {
        // The MMKV key is named "device_id", but its value is sent as client_id. The request's own
        // device_id comes from getDid. A missing key or a null default instance both give "", so
        // client_id is always present, possibly empty.
        return MMKV.defaultMMKV()?.decodeString("device_id", "") ?: ""
    }

    /**
     * 获取device_id
     * @return String
     */
    private fun getDid(): String {
        return DeviceUtils.getsID(Utils.getApp())
    }

    /**
     * 获取device_android_id
     * @return String
     */
    private fun getDidHigh(): String {
        return DeviceUtils.getUniqueIdHigh(Utils.getApp())
    }

    /*************************************************************************************************
     * Http Api
     ************************************************************************************************/
    /**
     * 获取加载页数据
     * @param scb StringCallback
     */
    fun getSplashData(scb: StringCallback) {
        getMap().apply {
            put("api", "shanping_v2")
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 注册
     * @param username String
     * @param password String
     * @param scb StringCallback
     */
    fun register(
        username: String,
        password: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "register")
            put("username", username)
            put("password", password)
            // repassword always equals password, so any confirmation check made by the receiver
            // cannot fail on this request.
            put("repassword", password)
            put("client_id", getCid())
            put("device_id", getDid())
            put("device_android_id", getDidHigh())
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 邮箱注册
     * @param username String
     * @param password String
     * @param scb StringCallback
     */
    fun registerByEmail(
        username: String,
        password: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "register_email")
            // The username argument is sent under "email", not "username".
            put("email", username)
            put("password", password)
            put("repassword", password)
            put("client_id", getCid())
            put("device_id", getDid())
            put("device_android_id", getDidHigh())
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 获取用户信息
     * @param username String
     * @param token String
     * @param scb StringCallback
     */
    fun getUserInfo(username: String, token: String, scb: StringCallback) {
        getMap().apply {
            put("api", "get_user_info")
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 登录
     * @param username String
     * @param auth String
     * @param scb StringCallback
     */
    fun loginByAuth(username: String, auth: String, scb: StringCallback) {
        getMap().apply {
            put("api", "login_by_auth")
            put("username", username)
            put("auth", auth)
            put("client_id", getCid())
            put("device_id", getDid())
            put("device_android_id", getDidHigh())
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 登录
     * @param username String
     * @param password String
     * @param scb StringCallback
     */
    fun login(username: String, password: String, scb: StringCallback) {
        getMap().apply {
            put("api", "loginv2")
            put("username", username)
            put("password", password)
            put("client_id", getCid())
            put("device_id", getDid())
            put("device_android_id", getDidHigh())
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 初始化接口
     * @param scb 回调
     */
    fun getAppInit(scb: StringCallback) {
        getMap().apply {
            put("api", "app_init_v2")
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 检查版本更新
     *
     * @param scb callback
     */
    fun getUpdateInfo(scb: StringCallback) {
        getMap().apply {
            put("api", "getAppVersion")
            put("packageName", Utils.getApp().packageName ?: "")
            // appid is fixed at "1", and packageName is this app's own package.
            put("appid","1")
        }.also {
            execute(it,scb)
        }
    }

    /**
     * @desc(修改密码)
     * @param username
     * @param token
     * @param oldpwd
     * @param newpwd
     * @param scb 回调
     */
    fun modifyPassword(
        username: String,
        token: String,
        oldpwd: String,
        newpwd: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "modify_pwd")
            put("username", username)
            put("token", token)
            put("oldpwd", oldpwd)
            put("newpwd", newpwd)
            // renewpwd always repeats newpwd, so the new password is never mismatched with its
            // confirmation.
            put("renewpwd", newpwd)
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 重置支付密码
     * @param username
     * @param token
     * @param oldpwd
     * @param newpwd
     * @param scb 回调
     */
    fun resetPayPassword(
        username: String,
        token: String,
        oldpwd: String,
        newpwd: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "edit_paypwd")
            put("username", username)
            put("token", token)
            put("oldpwd", oldpwd)
            put("newpwd", newpwd)
            // Like modifyPassword, this sends newpwd twice. It uses a different endpoint with the
            // same field names.
            put("renewpwd", newpwd)
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 客服信息
     * @param scb 回调
     */
    fun getKefuInfo(scb: StringCallback) {
        getMap().apply {
            put("api", "kefu_info")
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 客服课题分类
     * @param scb 回调
     */
    fun getFeedbackType(scb: StringCallback) {
        getMap().apply {
            put("api", "kefu_fankui_cate")
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 客服课题提交
     * @param username
     * @param token
     * @param content
     * @param qq_number
     * @param cate_id
     * @param scb 回调
     */
    fun feedback(
        username: String,
        token: String,
        content: String,
        qq_number: String,
        cate_id: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "kefu_fankui")
            put("username", username)
            put("token", token)
            put("content", content)
            put("qq_number", qq_number)
            put("cate_id", cate_id)
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 获取可以申请奖励的游戏
     * @param searchPage
     * @param word_v
     * @param scb 回调
     */
    fun getCanApplyGameList(
        searchPage: Int,
        word_v: String,
        scb: StringCallback
    ) {
        getMap().apply {

            put("api", "gamelist_fanli")
            // An empty word_v is left out rather than sent as "". The page size is fixed at 12
            // whatever the caller expects.
            if (word_v.isNotEmpty()) {
                put("word_v", word_v)
            }
            put("page", searchPage.toString())
            put("pagecount", "12")
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 游戏奖励
     * @param username
     * @param token
     * @param game_type
     * @param scb 回调
     */
    fun getGameRewardList(username: String?, token: String?, game_type: String?, scb: StringCallback) {
        getMap().apply {
            put("api", "jianglishenqing_gamelist_v2")
            // Null credentials are sent as "". game_type is added only when it is neither null nor
            // empty.
            put("username", username ?: "")
            put("token", token ?: "")
            if (!game_type.isNullOrEmpty()) {
                put("game_type", game_type)
            }
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 申请游戏
     * @param username
     * @param token
     * @param gameid
     * @param day
     * @param total
     * @param youxiqufu
     * @param jueseming
     * @param jueseid
     * @param extentsInfo
     * @param xh_username
     * @param game_type
     * @param reward
     * @param scb
     */
    fun applyGameReward(
        username: String,
        token: String,
        gameid: String,
        day: String,
        total: String,
        youxiqufu: String,
        jueseming: String,
        jueseid: String,
        extentsInfo: String,
        xh_username: String,
        game_type: String,
        reward: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "jianglishenqing_tijiao_v2")
            put("username", username)
            put("token", token)
            put("gameid", gameid)
            put("day", day)
            put("total", total)
            put("youxiqufu", youxiqufu)
            put("jueseming", jueseming)
            if (!TextUtils.isEmpty(xh_username)) {
                put("xh_username", xh_username)
            }
            if (!TextUtils.isEmpty(extentsInfo)) {
                // The text is trimmed and then encoded from its UTF-8 bytes. Because isEmpty does
                // not trim, whitespace-only text still sends user_beizhu, holding the encoding of
                // zero bytes. base64field names the field that carries encoded content.
                put("user_beizhu", Base64.encode(extentsInfo.trim().toByteArray()))
                put("base64field", "user_beizhu")
            }
            if (!TextUtils.isEmpty(jueseid)) {
                put("jueseid", jueseid)
            }
            if (!TextUtils.isEmpty(reward)) {
                put("goods_reward", reward)
            }
            // game_type is always sent here, even when empty. The optional fields above are added
            // only when non-empty.
            put("game_type", game_type)

        }.also {
            execute(it, scb)
        }
    }

    /**
     * 获取游戏奖励详情
     * @param username
     * @param token
     * @param id
     * @param game_type
     * @param scb 回调
     */
    fun getGameRewardDetail(
        username: String,
        token: String,
        id: String?,
        game_type: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "jianglishenqing_list_v2")
            put("username", username)
            put("token", token)
            // game_type and id are each dropped when empty, and id is also dropped when null, so
            // both filters are optional.
            if (!TextUtils.isEmpty(game_type)) {
                put("game_type", game_type)
            }
            if (!id.isNullOrEmpty()) {
                put("id", id)
            }
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 检测返利状态
     * @param username
     * @param token
     * @param id
     * @param fankui_shuoming  补充说明
     * @param fankui_email  联系人邮箱
     * @param scb 回调
     */
    fun checkRebateStatus(
        username: String,
        token: String,
        id: String,
        fankui_shuoming: String,
        fankui_email: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "jianglishenqing_fankuitijiao")
            put("username", username)
            put("token", token)
            put("id", id)
            put("fankui_shuoming", fankui_shuoming)
            put("fankui_email", fankui_email)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 游戏排行
     * @param scb 回调
     */
    fun getRankData(scb: StringCallback) {
        getMap().apply {
            put("api", "gameranking")
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 获取新服网游戏列表
     * @param gameType
     * @param dt
     * @param page
     * @param pageCount
     * @param scb 回调
     */
    fun getServerData(gameType: String, dt: String, page: Int, pageCount: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "serverlist")
            put("dt", dt)
            put("page", page.toString())
            put("pagecount", pageCount.toString())
            put("game_type", gameType)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 获取用户信息安全设置
     * @param username
     * @param token
     * @param scb 回调
     */
    fun saveSet(username: String, token: String, scb: StringCallback) {
        getMap().apply {
            put("api", "userinfo_safeset")
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 用户昵称安全设置
     * @param username
     * @param token
     * @param nickname
     * @param scb 回调
     */
    fun modifyUserNickName(
        username: String,
        token: String,
        nickname: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "user_modify_nickname")
            // Only nickname and the credentials are sent. Their order here has no effect on the
            // sorted map.
            put("nickname", nickname)
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 用户邮箱安全设置
     * @param username
     * @param token
     * @param email
     * @param scb 回调
     */
    fun addBountEmail(
        username: String,
        token: String,
        email: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "add_email")
            put("email", email)
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 用户信息
     * @param username
     * @param token
     * @param map
     * @param scb 回调
     */
    fun getUserInfoAdd(username: String, token: String, map: TreeMap<String, String>, scb: StringCallback) {
        // This writes into the caller's map, which this method does not copy. TreeMap.put replaces
        // existing keys, so any api, username or token the caller put in is overwritten, and the
        // caller's map keeps these values afterwards.
        map["api"] = "userinfo_add"
        map["username"] = username
        map["token"] = token
        execute(map, scb)
    }

    /**
     * 游戏评论列表
     * @param map 待签名参数
     * @param scb 回调
     */
    fun getUserCommentList(map: TreeMap<String, String>, scb: StringCallback) {
        // The caller's map is mutated, and any "api" key already in it is replaced. Reusing that
        // map for another request carries this value along.
        map["api"] = "user_comment_list"
        execute(map, scb)
    }

    /**
     * 评论点赞
     * @param cid
     * @param username
     * @param token
     * @param scb 回调
     */
    fun setCommentLike(cid: String, username: String, token: String, scb: StringCallback) {
        getMap().apply {
            put("api", "comment_like")
            put("cid", cid)
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 评论详情
     * @param cid
     * @param statitics
     * @param reply_list
     * @param scb 回调
     */
    fun getCommentInfo(cid: String, statitics: String, reply_list: String, scb: StringCallback) {
        getMap().apply {
            put("api", "comment_info")
            put("cid", cid)
            put("statitics", statitics)
            put("reply_list", reply_list)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 评论回复
     * @param cid
     * @param username
     * @param token
     * @param content
     * @param rid
     * @param scb callback
     */
    fun setCommentReply(
        cid: String,
        username: String,
        token: String,
        content: String,
        rid: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "comment_reply")
            put("cid", cid)
            put("username", username)
            put("token", token)
            // content is encoded from its UTF-8 bytes without trimming and is always sent. Unlike
            // applyGameReward, no base64field entry accompanies it.
            put("content", Base64.encode(content.toByteArray()))
            if (!TextUtils.isEmpty(rid)) {
                put("rid", rid)
            }
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 评论回复列表
     * @param cid
     * @param page
     * @param pageCount
     * @param scb callback
     */
    fun getCommentReplyList(cid: String, page: Int, pageCount: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "reply_list")
            put("cid", cid)
            put("pagecount", pageCount.toString())
            put("page", page.toString())
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 回复点赞
     * @param rid
     * @param scb callback
     */
    fun setReplyLike(rid: String, scb: StringCallback) {
        getMap().apply {
            put("api", "reply_like")
            put("rid", rid)
        }.also {
            execute(it, scb)
        }

    }


    /**
     * 首页推荐
     * @param page
     * @param pageCount
     * @param scb 回调
     */
    fun getRecommendDatas(page: Int, pageCount: String, scb: StringCallback) {
        getMap().apply {
            put("api", "huodong_piclist")
            put("page", page.toString())
            put("pagecount", pageCount)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 通知公告列表
     * @param page
     * @param pageCount
     * @param scb
     */
    fun getAnnouncementDatas(page: Int, pageCount: String, scb: StringCallback) {
        getMap().apply {
            put("api", "gonggao_list")
            put("page", page.toString())
            put("pagecount", pageCount)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 积分兑换
     * @param gid
     * @param username
     * @param token
     * @param scb 回调
     */
    fun exchangeIntegral(gid: String?, username: String, token: String, scb: StringCallback) {
        getMap().apply {
            put("api", "intergral_change")
            put("username", username)
            put("token", token)
            // A null gid is sent as coupon_id "0", so the request still goes out.
            put("coupon_id", gid ?: "0")
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 积分商城列表
     * @param username
     * @param token
     * @param scb 回调
     */
    fun getIntergralGoods(username: String, token: String, scb: StringCallback) {
        getMap().apply {
            put("api", "intergral_good")
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 积分使用记录列表
     * @param isInCome
     * @param username
     * @param token
     * @param page
     * @param pageCount
     * @param scb 回调
     */
    fun intergralLogs(
        isInCome: Boolean,
        username: String,
        token: String,
        page: Int,
        pageCount: Int,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "intergral_log")
            // Income records are requested by leaving cost_intergral out entirely, not by sending
            // "0". false adds cost_intergral "1".
            if (!isInCome) {
                put("cost_intergral", "1")
            }
            put("username", username)
            put("token", token)
            put("page", page.toString())
            put("pagecount", pageCount.toString())
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 领取记录列表
     * @param username
     * @param token
     * @param page
     * @param pageCount
     * @param scb 回调
     */
    fun getAllGiftRecord(
        username: String,
        token: String,
        page: Int,
        pageCount: Int,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "user_card_list")
            put("username", username)
            put("token", token)
            put("page", page.toString())
            put("pagecount", pageCount.toString())
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 游戏收藏列表
     * @param username
     * @param token
     * @param page
     * @param pageCount
     * @param scb 回调
     */
    fun getUserGameList(username: String, token: String, page: Int, pageCount: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "favorite_list")
            put("username", username)
            put("token", token)
            put("page", page.toString())
            put("pagecount", pageCount.toString())
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 收藏游戏
     * @param gameid
     */
    fun downloadFavorite(gameid: String) {
        getMap().apply {
            put("api", "game_favorite")
            put("gameid", gameid)
            put("mGameType", "3")
        }.also {
            // The response is discarded, since onSuccess is empty and nothing reaches the caller.
            // mGameType is fixed at "3", and no username or token is attached.
            execute(it, object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {

                }
            })
        }
    }

    /**
     * 游戏打开
     * @param username
     * @param token
     * @param gameid
     * @param gameType
     * @param scb 回调
     */
    fun gameAction(username: String, token: String, gameid: String?, gameType: Int, scb: StringCallback) {
        getMap().apply {
            // This uses the same endpoint as downloadFavorite and cancelGameFavorite. Here the
            // action is told apart by mGameType taken from gameType, while cancelGameFavorite sends
            // status_v "2" instead. A null gameid is sent as "0".
            put("api", "game_favorite")
            put("username", username)
            put("token", token)
            put("gameid", gameid ?: "0")
            put("mGameType", gameType.toString())
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 取消游戏收藏
     * @param username
     * @param token
     * @param gameid
     * @param scb 回调
     */
    fun cancelGameFavorite(username: String, token: String, gameid: String?, scb: StringCallback) {
        getMap().apply {
            put("api", "game_favorite")
            put("username", username)
            put("token", token)
            put("gameid", gameid ?: "0")
            put("status_v", "2")
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 获取代金卷信息
     * @param username
     * @param token
     * @param page
     * @param couponListType
     * @param scb 回调
     */
    fun getCouponRecordList(
        username: String,
        token: String,
        page: Int,
        couponListType: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "user_couponlist")
            put("username", username)
            put("token", token)
            // The page size is fixed at 10. couponListType is passed through unchanged as
            // status_v.
            put("pagecount", "10")
            put("page", page.toString())
            put("status_v", couponListType)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 获取用户互动信息
     * @param username
     * @param token
     * @param page
     * @param pageCount
     * @param scb
     */
    fun getUserInteraction(username: String, token: String, page: Int, pageCount: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "get_user_interaction")
            put("username", username)
            put("token", token)
            put("pagecount", pageCount.toString())
            put("page", page.toString())
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 获取首页数据
     * @param gameType 0 为综合首页
     * @param scb 回调
     */
    fun getHomeData(gameType: Int, scb: StringCallback) {
        getMap().apply {
            // Zero selects index_page with no game_type key. Any other value, negatives included,
            // switches to index_page_game and sends the number as text, so 2 sends game_type "2".
            if (gameType != 0) {
                put("api", "index_page_game")
                put("game_type", gameType.toString())
            } else {
                put("api", "index_page")
            }
        }.also { execute(it, scb) }
    }

    /**
     * 获取支付数据
     * @param username
     * @param token
     * @param scb 回调
     */
    fun getPayData(username: String, token: String, scb: StringCallback) {
        getMap().apply {
            put("api", "payorder")
            put("username", username)
            put("token", token)
        }.also { execute(it, scb) }
    }

    /**
     * 游戏详情
     * @param gameId
     * @param scb 回调
     */
    fun getGameInfo(gameId: String, scb: StringCallback) {
        getMap().apply {
            put("api", "gameinfo_v3")
            put("gameid", gameId)
            // These five flags are always "1", so every call asks for the same set of sections.
            put("serverlist", "1")
            put("newslist", "1")
            put("cardlist", "1")
            put("like_games", "1")
            put("gonglv_list", "1")
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 评论列表
     * @param gameId
     * @param page
     * @param pageCount
     * @param scb 回调
     */
    fun getCommenList(gameId: String, page: Int, pageCount: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "comment_list")
            put("gameid", gameId)
            put("page", page.toString())
            put("pagecount", pageCount.toString())
            // reply_list "1" is fixed on every call to this endpoint.
            put("reply_list", "1")
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 游戏分类
     * @param scb 回调
     */
    fun getGameGenreList(scb: StringCallback) {
        getMap().apply {
            put("api", "genre_list")
        }.also {
            execute(it, scb)
        }

    }


    /**
     * 首页游戏列表
     * @param gameType
     * @param order
     * @param page
     * @param scb 回调
     */
    fun getHomeGameList(gameType: Int, order: String, page: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "gamelist_v4")
            if (!TextUtils.isEmpty(order)) {
                put("order", order)
            }
            // need_history is added only for type 3. need_jinpin and index_tutui are always "1",
            // and the page size is fixed at 10.
            if (gameType == 3) {
                put("need_history", "1");
            }
            put("need_jinpin", "1")
            put("index_tutui", "1")
            put("game_type", gameType.toString())
            put("page", page.toString())
            put("pagecount", "10")
        }.also {
            execute(it, scb)
        }

    }


    /**
     * 游戏筛选列表
     * @param noJinPin
     * @param gameType
     * @param genreId
     * @param has_hd  是否有福利
     * @param order
     * @param page
     * @param pageCount
     * @param scb 回调
     */
    fun getGameList(
        noJinPin: Boolean,
        gameType: String,
        genreId: String,
        has_hd: String,
        order: String,
        page: Int,
        pageCount: Int,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "gamelist_v4")
            if (!TextUtils.isEmpty(order)) {
                put("order", order)
            }
            // A genreId containing "-" anywhere leaves genre_id out, the same as an empty one. For
            // example, "12" is sent and "-1" is not, so the request is not filtered by genre.
            if (!TextUtils.isEmpty(genreId) && !genreId.contains("-")) {
                put("genre_id", genreId)
            }
            if (!TextUtils.isEmpty(has_hd)) {
                put("has_hd", has_hd)
            }
            // false leaves no_jinpin out entirely. need_jinpin is still always sent as "1" below.
            if (noJinPin) {
                put("no_jinpin", "1")
            }
            // This is an exact string match, so "3" adds need_history and "03" or " 3" do not.
            // getHomeGameList makes the same check on an Int.
            if (gameType == "3") {
                put("need_history", "1")
            }
            put("need_jinpin", "1")
            put("game_type", gameType)
            put("page", page.toString())
            put("pagecount", pageCount.toString())
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 游戏合集列表
     * @param id
     * @param scb 回调
     */
    fun getGameCollectionList(id: String, scb: StringCallback) {
        getMap().apply {
            put("api", "game_container")
            put("id", id)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 客服常见问题详情
     * @param id
     * @param scb 回调
     */
    fun getKefuFaqsInfo(id: String, scb: StringCallback) {
        getMap().apply {
            put("api", "newsinfo")
            // The id is sent under "id_v", not "id".
            put("id_v", id)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 活动内容
     * @param id
     * @param scb 回调
     */
    fun getActivityContent(id: String, scb: StringCallback) {
        getMap().apply {
            put("api", "huodong_info")
            put("id", id)
        }.also {
            execute(it, scb)
        }

    }


    /**
     * 校验是否允许提交评论
     * @param username
     * @param token
     * @param cid
     * @param verify_status
     * @param scb 回调
     */
    fun getCommentVerify(username: String?, token: String?, cid: Int?, verify_status: Int?, scb: StringCallback) {
        getMap().apply {
            put("api", "get_comment_verify")
            // Null ids and status become "0", and null credentials become "", so all four keys are
            // always present.
            put("cid", (cid ?: 0).toString())
            put("username", username ?: "")
            put("token", token ?: "")
            put("verify_status", (verify_status ?: 0).toString())
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 删除评论图片
     * @param cid
     * @param pic_id
     * @param username
     * @param token
     * @param scb 回调
     */
    fun deleteCommentPic(cid: String?, pic_id: String?, username: String?, token: String?, scb: StringCallback) {
        getMap().apply {
            put("api", "del_pic")
            // Every null argument is sent as "", so every key is present even when the caller has
            // no value.
            put("cid", cid ?: "")
            put("username", username ?: "")
            put("token", token ?: "")
            put("pic_id", pic_id ?: "")
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 修改评论
     * @param username
     * @param token
     * @param cid
     * @param scb 回调
     */
    fun modifyComment(username: String?, token: String?, cid: String?, scb: StringCallback) {
        getMap().apply {
            // This shares the comment_info endpoint with getCommentInfo. Only the modify "1" flag
            // and the user credentials set this request apart.
            put("api", "comment_info")
            put("cid", cid ?: "")
            put("username", username ?: "")
            put("token", token ?: "")
            put("modify", "1")
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 充值、消费记录
     * @param isInCome true：充值记录（type 2） false：消费记录（type 3）
     * @param username
     * @param token
     * @param page 页码
     * @param pageCount 每页显示的条数
     * @param scb 回调
     */
    fun orderRecord(isInCome: Boolean, username: String, token: String, page: Int, pageCount: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "order_record")
            // true maps to type "2" (recharge) and false to type "3" (spending), with no other
            // values possible.
            put("type", if (isInCome) "2" else "3")
            put("page", page.toString())
            put("pagecount", pageCount.toString())
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 用代金卷列表
     * @param id
     * @param scb
     */
    fun getGameCouponList(id: String, scb: StringCallback) {
        getMap().apply {
            put("api", "couponlist")
            put("gameid", id)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 领取代金卷
     * @param id_v
     * @param scb
     */
    fun getGameCoupon(id_v: String?, scb: StringCallback) {
        getMap().apply {
            put("api", "getcoupon")
            // A null id_v is sent as "0" rather than leaving the key out.
            put("id_v", id_v ?: "0")
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 搜索接口
     * @param page
     * @param noJinPin 是否限制精品游戏
     * @param word_v
     * @param searchType 搜索类型
     * @param scb
     */
    fun search(page: Int, noJinPin: Boolean, word_v: String, searchType: String, scb: StringCallback) {
        getMap().apply {
            put("api", "search_all")
            put("page", page.toString())
            put("pagecount", "12")
            // Empty word_v and searchType are left out. noJinPin false sends nothing rather than
            // "0", and the page size is fixed at 12.
            if (word_v.length > 0) {
                put("word_v", word_v)
            }
            if (searchType.length > 0) {
                put("search_type", searchType)
            }
            if (noJinPin) {
                put("no_jinpin", "1")
            }
        }.also {
            execute(it, scb)
        }
    }

    /**
     * VIP特权
     * @param username
     * @param token
     * @param scb
     */
    fun getVipMt(username: String, token: String, scb: StringCallback) {
        getMap().apply {
            put("api", "vip_mt")
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * Claims a VIP reward. mt_id is sent under the key mt_record_id.
     */
    fun getVipMtReward(mt_id: String, username: String, token: String, scb: StringCallback) {
        getMap().apply {
            put("api", "vip_mt_receive")
            put("mt_record_id", mt_id)
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 领取大礼包
     * @param cardid
     * @param gameid
     * @param scb
     */
    fun getCardInfo(username: String, token: String, cardid: String, gameid: String, scb: StringCallback) {
        getMap().apply {
            put("api", "getcard")
            put("cardid", cardid)
            put("gameid", gameid)
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 领取大礼包
     * @param username
     * @param token
     * @param cardid
     * @param gameid
     * @param scb
     */
    fun getTaoCard(username: String, token: String, cardid: String, gameid: String, scb: StringCallback) {
        getMap().apply {
            put("api", "tao_card")
            put("cardid", cardid)
            put("gameid", gameid)
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 获取汇率
     * @param rateid
     * @param scb
     */
    fun getRate(rateid: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "get_currency_rate")
            // The Int id is sent as decimal text, so 5 becomes "5".
            put("rate_id", rateid.toString())
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 支付接口
     * @param payType
     * @param paytype_code    支付编码
     * @param username       用户名
     * @param token          用户登录token
     * @param amount           金额
     * @param currency_code   货币代码
     * @param scb
     */
    fun payDo(
        payType: Int,
        paytype_code: Int,
        username: String,
        token: String,
        amount: String,
        currency_code: String?,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "paydo")
            put("username", username)
            put("token", token)
            // Only a positive code is sent as paytype_code_id. Zero and every negative code, -2
            // included, leave the key out rather than sending "0" or a negative number.
            if (paytype_code > 0) {
                put("paytype_code_id", paytype_code.toString())
            }
            // Code -2 drops both currency_code and amount, so that request carries only api,
            // username, token, paytype and, never here, paytype_code_id. For example, paytype_code
            // -2 with amount "10" and currency "USD" sends neither value. Any other code sends
            // amount, and sends currency_code only when it is non-empty.
            if (paytype_code != -2 && !currency_code.isNullOrEmpty()) {
                put("currency_code", currency_code)
            }
            put("paytype", payType.toString())
            if (paytype_code != -2) {
                put("amount", amount)
            }
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 邀请任务
     * @param scb
     */
    fun getInviteTask(scb: StringCallback) {
        getMap().apply {
            put("api", "invite_task")
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 获取邀请详情
     * @param scb
     */
    fun getInviteList(scb: StringCallback) {
        // When the user is not logged in, nothing is sent and scb is never called, so a caller
        // waiting on the callback gets no success or error. doInviteTask, getFailedState,
        // getAllTask, doSign and commitTask behave the same way.
        if (UserInfoModel.isLogin()) {
            getMap().apply {
                put("api", "invite_list")
            }.also {
                execute(it, scb)
            }
        }
    }


    /**
     * 执行任务
     * @param taskId 任务id
     * @param scb
     */
    fun doInviteTask(taskId: Int, scb: StringCallback) {
        if (UserInfoModel.isLogin()) {
            getMap().apply {
                put("api", "invite_task_do")
                put("task_id", taskId.toString())
            }.also {
                execute(it, scb)
            }
        }
    }

    /**
     * 获取邀请数据
     * @param scb
     */
    fun getInviteData(scb: StringCallback) {
        getMap().apply {
            put("api", "invite_data_v2")
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 弹窗任务
     * @param scb
     */
    fun getTasks(scb: StringCallback) {
        getMap().apply {
            put("api", "task_pop")
        }.also {
            execute(it, scb)
        }

    }

    /**
     * 执行弹窗任务
     * @param id
     * @param scb
     */
    fun getTasksDo(id: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "task_pop_do")
            put("task_id", id.toString())
        }.also {
            execute(it, scb)
        }
    }

    /**
     * Queries check_fail_pay only when logged in. No credentials are added to the map here.
     */
    fun getFailedState(scb: StringCallback) {
        if (UserInfoModel.isLogin()) {
            getMap().apply {
                put("api", "check_fail_pay")
            }.also {
                execute(it, scb)
            }
        }
    }


    /**
     * Requests get_downurl with no parameters besides api.
     */
    fun getDownloadUrl(scb: StringCallback) {
        getMap().apply {
            put("api", "get_downurl")
        }.also {
            execute(it, scb)
        }
    }

    /**
     * Loads task_page for the logged-in user using the stored username and token.
     */
    fun getAllTask(scb: StringCallback) {
        if (UserInfoModel.isLogin()) {
            getMap().apply {
                put("api", "task_page")
                // getUserInfo() is read separately for each field. If it returns null despite
                // isLogin(), username and token go out as empty strings instead of the request
                // being skipped.
                put("username", UserInfoModel.getUserInfo()?.username ?: "")
                put("token", UserInfoModel.getUserInfo()?.token ?: "")
            }.also {
                execute(it, scb)
            }
        }
    }

    /**
     * Sends sign_do for the logged-in user. A logged-out call sends nothing and never calls scb.
     */
    fun doSign(scb: StringCallback) {
        if (UserInfoModel.isLogin()) {
            getMap().apply {
                put("api", "sign_do")
                put("username", UserInfoModel.getUserInfo()?.username ?: "")
                put("token", UserInfoModel.getUserInfo()?.token ?: "")
            }.also {
                execute(it, scb)
            }
        }
    }

    /**
     * Requests get_task_reward for taskId. The credentials come from UserInfoModel, not from the
     * caller.
     */
    fun commitTask(taskId: String, scb: StringCallback) {
        if (UserInfoModel.isLogin()) {
            getMap().apply {
                put("api", "get_task_reward")
                put("task_id", taskId)
                put("username", UserInfoModel.getUserInfo()?.username ?: "")
                put("token", UserInfoModel.getUserInfo()?.token ?: "")
            }.also {
                execute(it, scb)
            }
        }
    }

    /**
     * 领取新手礼包
     * @param scb
     */
    fun getNewUserGift(scb: StringCallback) {
        getMap().apply {
            put("api", "vip_mt_novice")
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 领取试玩列表
     * @param page
     * @param scb
     */
    fun getTrialList(page: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "trial_list")
            put("page", page.toString())
            // The page size is fixed at 12.
            put("pagecount", "12")
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 领取试玩游戏详情
     * @param tid
     * @param scb
     */
    fun getTrialInfo(tid: String, scb: StringCallback) {
        getMap().apply {
            put("api", "trial_info")
            put("tid", tid)
        }.also {
            execute(it, scb)
        }
    }

    /**
     * 领取试玩任务
     * @param username
     * @param token
     * @param tid
     * @param scb
     */
    fun addTrialTask(username: String, token: String, tid: String, scb: StringCallback) {
        getMap().apply {
            put("api", "add_trial_task")
            put("tid", tid)
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 领取试玩信息
     * @param username
     * @param token
     * @param page
     * @param scb
     */
    fun getMyTrialList(username: String, token: String, page: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "user_trial_list")
            put("username", username)
            put("token", token)
            put("page", page.toString())
            // The page size is fixed at 12.
            put("pagecount", "12")
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 试玩领取接口
     * @param ttid
     * @param role_id
     * @param servername
     * @param username
     * @param token
     * @param upload_pic1
     * @param upload_pic2
     * @param upload_pic3
     * @param scb
     */
    fun getTrialReward(
        ttid: String,
        role_id: String,
        servername: String,
        username: String,
        token: String,
        upload_pic1: String,
        upload_pic2: String,
        upload_pic3: String,
        scb: StringCallback
    ) {
        getMap().apply {
            put("api", "get_trial_reward")
            put("username", username)
            put("token", token)
            put("ttid", ttid)
            put("servername", servername)
            put("role_id", role_id)
            put("upload_pic1", upload_pic1)
            put("upload_pic2", upload_pic2)
            put("upload_pic3", upload_pic3)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 试玩页面新游
     * @param page
     * @param scb
     */
    fun getNewGameList(page: Int, scb: StringCallback) {
        getMap().apply {
            put("api", "gamelist_new")
            put("page", page.toString())
            // The page size is fixed at 12.
            put("pagecount", "12")
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 预约新游接口
     * @param username
     * @param token
     * @param gameid
     * @param status
     * @param scb
     */
    fun bookNewGame(username: String, token: String, gameid: String, status: String, scb: StringCallback) {
        getMap().apply {
            put("api", "reservation_game")
            put("username", username)
            put("token", token)
            put("gameid", gameid)
            // status is passed through unchanged as status_v.
            put("status_v", status)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * 验证兑换码接口
     * @param username
     * @param token
     * @param code
     * @param scb
     */
    fun exchangeByCode(username: String, token: String, code: String, scb: StringCallback) {
        getMap().apply {
            put("api", "activation_code")
            put("username", username)
            put("token", token)
            // The code is sent under "code_str".
            put("code_str", code)
        }.also {
            execute(it, scb)
        }
    }


    /**
     * PayPal 风控图片上传
     * @param username
     * @param token
     * @param pics the picked pictures
     * @param scb
     */
    fun uploadPaypalRiskPics(username: String, token: String, pics: List<File>, scb: StringCallback) {
        getMap().apply {
            put("api", "paypal_risk_upload")
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb, pics)
        }
    }


    /**
     * PayPal 风控已上传的图片
     * @param username
     * @param token
     * @param scb
     */
    fun getPaypalRiskPics(username: String, token: String, scb: StringCallback) {
        getMap().apply {
            put("api", "paypal_risk_pics")
            put("username", username)
            put("token", token)
        }.also {
            execute(it, scb)
        }
    }
}
