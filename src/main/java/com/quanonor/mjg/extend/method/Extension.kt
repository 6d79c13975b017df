/*
 * Provides top-level helpers: logE writes a long message to the error log in pieces of at most
 * 4000 characters between separator lines, and two functions run a Runnable through RxJava 1
 * schedulers, one on the Android main thread and one on io.
 */
package com.quanonor.mjg.extend.method

import android.util.Log
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * logE
 *
 * @param tag 标签
 * @param info 信息
 */
fun logE(tag: String = "miju_game", info: String) {
    Log.e(tag, "\n-------------------------------------------------------------------------------")
    if (info.length > 4000) {
        // (length + 3999) / 4000 rounds up, so 9000 characters give 3 pieces: 0 to 4000, 4000 to
        // 8000 and 8000 to 9000.
        for (i in 0 until (info.length + 3999) / 4000) {
            if (info.length > 4000 * i + 4000) {
                // 剩余的字符还是大于4000，所以还得分，小于的话，直接打印
                Log.e(tag, info.substring(4000 * i, 4000 * (i + 1)))
            } else {
                Log.e(tag, info.substring(4000 * i, info.length))
            }
        }
    } else {
        Log.e(tag, info)
    }
    Log.e(tag, "\n")
}


/**
 * 在UI线程上下执行任务
 *
 * @param runnable
 */
fun doOnUIThread(runnable: Runnable) {
    // just(1) emits a single item whose value is ignored; it only makes the Runnable run once on
    // the main thread.
    Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            runnable.run()
        }
}

/**
 * 在IO 线程上执行任务  如果有返回值需要根据具体情况调整
 *
 * @param runnable
 */

fun doOnIOThread(runnable: Runnable) {
    Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe {
        runnable.run()
    }
}
