/*
 * Mutable nullable id, name and count; count starts at zero.
 */
package com.quanonor.mjg.bean.feedback

class FeedBackInfoBean {
    var id : String? = null
    var name : String? = null
    var count : Int? = 0
}
