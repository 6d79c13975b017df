/*
 * Receives the date string the picker dialog reports when it is dismissed.
 */
package com.quanonor.mjg.utils

interface DataPickCallback {
    fun  onDataPick(data:String)
}
