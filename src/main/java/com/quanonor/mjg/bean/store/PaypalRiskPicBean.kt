/*
 * Pairs two Int type codes with a nullable local URL, remote URL and pic_id.
 */
package com.quanonor.mjg.bean.store

data class PaypalRiskPicBean(
    var type: Int = 0,
    var imageType: Int = 0,
    var localUrl: String? = null,
    var httpUrl: String? = null,
    var pic_id: String? = null
)
