/*
 * A download listener that acts only when a task finishes. A complete file larger than 14680064
 * bytes is handed to MainActivity, which then shows its finished dialog. Any other result restarts
 * the task through OkDownload after three seconds.
 */
package com.quanonor.mjg

import android.os.Handler
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import java.io.File

class UpdateListener(
    private val activity: MainActivity,
    private val tag: String,
    listenerTag: Any
) : DownloadListener(listenerTag) {

    override fun onStart(progress: Progress?) {

    }

    override fun onRemove(progress: Progress?) {

    }

    override fun onProgress(progress: Progress?) {

    }

    override fun onError(progress: Progress?) {

    }

    override fun onFinish(t: File?, progress: Progress?) {
        if (progress?.currentSize ?: 0L == progress?.totalSize
            ?: 0L && (progress?.currentSize ?: 0L) > 14680064
        ) {
            t?.let {
                activity.downloadFile = it
                activity.showDownloadFinishedDlg()
            }
        } else {
            // Restarts by the progress tag, or by the constructor tag if progress is null; for
            // example, 5,000,000 of 9,000,000 bytes is retried.
            Handler().postDelayed(
                { OkDownload.getInstance().getTask(progress?.tag ?: tag).restart() },
                3000
            )
        }
    }

}
