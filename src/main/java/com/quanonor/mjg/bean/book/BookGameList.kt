/*
 * Wraps a mutable list of BookGameInfo entries, which is empty by default rather than null.
 */
package com.quanonor.mjg.bean.book

import java.util.ArrayList

data class BookGameList(
    var list: MutableList<BookGameInfo>? = ArrayList()
)
