/*
 * Tagged callback base: subclasses must handle pause and progress, while remove, start, finish and
 * error default to doing nothing.
 */
package com.quanonor.mjg.download

import com.lzy.okgo.model.Progress

abstract class BTDownListener(tag: String) {

    var mTag = tag

    open fun onRemove() {}

    open fun onStart() {}

    open fun onFinish() {}

    abstract fun onPause(progress: Progress)

    abstract fun onProgress(progress: Progress)

    open fun onError() {}
}
