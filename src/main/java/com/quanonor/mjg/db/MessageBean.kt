package com.quanonor.mjg.db

/**
 * A pushed message. page_type: 1 system, 2 customer service, 3 activity, 11 comment review;
 * add_time in seconds; read 0 unread, 1 read. A positive gameid or newsid opens that game or news.
 */
class MessageBean(
    var mid: String = "",
    var page_type: Int = 0,
    var add_time: Long = 0,
    var title: String? = "",
    var msg: String? = "",
    var newsid: String = "0",
    var gameid: String = "0",
    var comment_id: String? = "",
    var verify_status: String? = "",
    var read: Int = 0
)
