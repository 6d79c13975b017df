package com.quanonor.mjg

import android.app.AlertDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound reference to [MainActivity.noNetWorkDialog]. */
class NoNetWorkDialogRef4(activity: MainActivity) : MutablePropertyReference0(activity) {

    override fun get(): Any? {
        return (receiver as MainActivity).noNetWorkDialog
    }

    override fun set(value: Any?) {
        (receiver as MainActivity).noNetWorkDialog = value as AlertDialog
    }

    /**
     * Must match the property name of MainActivity.
     */
    override val name: String
        get() = "noNetWorkDialog"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MainActivity::class.java)
    }

    override fun getSignature(): String {
        // JVM descriptor of the property getter.
        return "getNoNetWorkDialog()Landroid/app/AlertDialog;"
    }
}
