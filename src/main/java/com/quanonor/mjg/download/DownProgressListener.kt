/*
 * Relays one task's download events straight to a BTDownListener, with paused progress going to
 * onPause and other progress to onProgress. Unlike DownInstallListener, it updates no counts and
 * installs nothing.
 */
package com.quanonor.mjg.download

import com.lzy.okgo.model.Progress
import com.lzy.okserver.download.DownloadListener
import java.io.File

class DownProgressListener(tag: String, mListener: BTDownListener?) : DownloadListener(tag) {

    var mListener: BTDownListener? = null

    init {
        this.mListener = mListener
    }

    override fun onRemove(progress: Progress?) {
        mListener?.onRemove()
        // Released after removal so the relayed listener receives nothing further.
        mListener = null
    }

    override fun onStart(progress: Progress?) {
        mListener?.onStart()
    }

    override fun onProgress(progress: Progress?) {
        // Null progress is dropped because BTDownListener takes a non-null Progress.
        if (progress == null) {
            return
        }
        if (progress.status == Progress.PAUSE) {
            mListener?.onPause(progress)
        } else {
            mListener?.onProgress(progress)
        }
    }

    override fun onFinish(t: File?, progress: Progress?) {
        mListener?.onFinish()
    }

    override fun onError(progress: Progress?) {
        mListener?.onError()
    }
}
