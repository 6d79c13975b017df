package com.quanonor.mjg.enums

/**
 * The day of the server-opening list.
 */
enum class ServerDate {
    BT_TODAY
}
