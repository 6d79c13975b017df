/*
 * Receives one download's events, refreshes DownloadModel's downloading count on remove, start,
 * successful finish and error, and forwards events to an optional BTDownListener, sending paused
 * progress to onPause. A finished file over 1 MB goes to the system installer once; smaller
 * results either toast an error or schedule FinishDelayTask.
 */
package com.quanonor.mjg.download

import android.os.Handler
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.lzy.okgo.model.Progress
import com.lzy.okserver.download.DownloadListener
import com.quanonor.mjg.R
import com.quanonor.mjg.utils.ToastUtils
import java.io.File

class DownInstallListener(tag: String) : DownloadListener(tag) {

    var mListener: BTDownListener? = null
    /**
     * Set on the first successful finish so a repeated finish callback does not launch the
     * installer again.
     */
    var hasTurn = false

    override fun onRemove(progress: Progress?) {
        DownloadModel.freshDownCount()
        mListener?.onRemove()
        // Dropped after removal so later events reach no UI listener.
        mListener = null
    }

    override fun onStart(progress: Progress?) {
        DownloadModel.freshDownCount()
    }

    override fun onProgress(progress: Progress?) {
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

        val totalSize = progress?.totalSize ?: 0L
        // Files of 1 MB or less are treated as a failed download
        val isSuccess = if (totalSize > 1024 * 1024) {
            true
        } else {
            // extra1 is read as an Int error code, 0 when absent; code 3 toasts at once, and any
            // other code defers to FinishDelayTask after 3000 ms.
            val errorState = progress?.extra1 as Int? ?: 0
            if (errorState == 3) {
                ToastUtils.showShort(Utils.getApp().getString(R.string.download_error_str))
            } else {
                Handler().postDelayed(FinishDelayTask(progress, errorState), 3000)
            }
            false
        }

        if (isSuccess) {
            DownloadModel.freshDownCount()
            mListener?.onFinish()

            if (t != null) {
                if (!hasTurn) {
                    hasTurn = true
                    AppUtils.installApp(t)
                }
            }
        }
    }


    override fun onError(progress: Progress?) {
        DownloadModel.freshDownCount()
        mListener?.onError()
        val msg = progress?.exception?.message
        if (!msg.isNullOrEmpty()) {
            ToastUtils.showShort(msg)
        }
    }
}
