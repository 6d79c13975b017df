/*
 * Holds a picture's id, pic_path and high_pic_path strings, each empty by default.
 */
package com.quanonor.mjg.bean.comment

class PicBean {
    var pic_id: String? = ""
    var pic_path: String? = ""
    var high_pic_path: String? = ""
}
