/*
 * Holds one nullable integer, like_shift, which stays 0 unless set.
 */
package com.quanonor.mjg.bean.comment

class CommentLikeResultsBean {
    var like_shift: Int? = 0
}
