/*
 * Pairs a view type with an untyped payload for one list item.
 */
package com.quanonor.mjg.bean.comment

class ItemCommentBean @JvmOverloads constructor(var viewType: Int?, var data: Any? = null) {
}
