package com.quanonor.mjg.bean.trial

/**
 * 试玩信息
 *
 * @property apksize	String	0		否	安卓版试玩包大小：单位M
 * @property begintime	String	0		否	活动开始时间：YY:MM:DD HH:MM:SS
 * @property coupon_ids	String	0		否	优惠活动ID
 * @property endtime	String	0		否	活动结束时间：YY:MM:DD HH:MM:SS
 * @property game_type	String	0		否	1-试玩类型、2-微信小游戏、3-H5网页游戏
 * @property gameicon	String	0		否	游戏图标
 * @property gameid	String	0		否	游戏ID
 * @property gamename	String	0		否	游戏名称
 * @property genre	String	0		否	游戏类型，1：PVP 2：PVE 3：SLG，4：棋牌 5：休闲，6：放置 7：折扣 8：休闲，多个分号隔开
 * @property genre2	String	0		否	游戏第二属性：1.预约 2：开服 (只用于预约或开服游戏显示，通过后天编辑专区)
 * @property genre_name	String	0		否	游戏类型名称，多个游戏类型逗号隔开
 * @property intro	String	0		否	游戏介绍
 * @property iossize	String	0		否	iOS版试玩包大小：单位M，默认等于试玩包大小
 * @property is_reward	String	0		否	是否赠送
 * @property is_trial	String	0		否	是否试玩,0 征集折扣 1试玩折扣
 * @property pic1	String	0		否	游戏截图
 * @property pic2	String	0		否	游戏截图
 * @property pic3	String	0		否	游戏截图
 * @property server_desc	String	0		否	区服数
 * @property servernames	String	0		否	区服名称
 * @property show_begintime	String	0		否	展示开始时间：YY:MM:DD HH:MM:SS
 * @property show_endtime	String	0		否	展示结束时间：YY:MM:DD HH:MM:SS
 * @property sort_index	String	0		否	排序的序号
 * @property sort_list	String	0		否	游戏推荐：1：首页推荐，2：轮播头信息，多个分号隔开
 * @property status_v	String	0		否	状态 0：关闭，1：上架
 * @property task_level	String	0		否	试玩等级
 * @property tid	String	0		否	试玩ID
 * @property title	String	0		否	试玩标题
 * @property user_count	String	0		否	点击量
 */
data class TrialInfo(
    var apksize: String? = "",
    var begintime: String? = "",
    var coupon_ids: String? = "",
    var endtime: String? = "",
    var game_type: String? = "",
    var gameicon: String? = "",
    var gameid: String? = "",
    var gamename: String? = "",
    var genre: String? = "",
    var genre2: String? = "",
    var genre_name: String? = "",
    var intro: String? = "",
    var iossize: String? = "",
    var is_reward: String? = "",
    var is_trial: String? = "",//	是否试玩,0 征集折扣 1试玩折扣
    var pic1: String? = "",
    var pic2: String? = "",
    var pic3: String? = "",
    var server_desc: String? = "",
    var servernames: String? = "",
    var show_begintime: String? = "",
    var show_endtime: String? = "",
    var sort_index: String? = "",
    var sort_list: String? = "",
    var status_v: String? = "",
    var task_level: String? = "",
    var tid: String? = "",
    var title: String? = "",
    var user_count: String? = ""
)
