/*
 * Comment list, null until assigned, alongside the TopInfo summary header.
 */
package com.quanonor.mjg.bean.comment

class UserCommentInfo {
    var comment_list: MutableList<CommentListBean>? = null
    var top_info: TopInfo? = null
}
