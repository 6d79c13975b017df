/*
 * Parcelable questions let a list of ItemsBean pass between screens in a Bundle. The category
 * itself does not implement Parcelable.
 */
package com.quanonor.mjg.bean.kefu

import android.os.Parcel
import android.os.Parcelable

/**
 * One customer-service question category: its title and its questions with their answers.
 */
class KefuItemBean(
    var title: String? = "",
    var items: List<ItemsBean>? = mutableListOf()
) {
    class ItemsBean(
        var title1: String? = "",
        var content: String? = ""
    ) : Parcelable {
        /**
         * createFromParcel reads the strings back in this same order, so the two methods must keep
         * their order in step.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title1)
            dest.writeString(content)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ItemsBean> {
                override fun createFromParcel(source: Parcel) = ItemsBean(source.readString(), source.readString())

                override fun newArray(size: Int) = arrayOfNulls<ItemsBean>(size)
            }
        }
    }
}
