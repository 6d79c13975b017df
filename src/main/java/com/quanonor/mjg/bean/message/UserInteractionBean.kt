/*
 * Holds one user interaction record; every field is nullable with a default, so any may be absent.
 */
package com.quanonor.mjg.bean.message

data class UserInteractionBean(
    val uid: String? = null,
    val cid: String? = null,
    val type: Int? = 0,
    val add_time: Long? = 0,
    val content: String? = null,
    val user_nickname: String? = null,
    val user_icon: String? = null,
)
