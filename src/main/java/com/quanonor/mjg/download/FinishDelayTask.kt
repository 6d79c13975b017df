package com.quanonor.mjg.download

import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload

/**
 * Run a while after a download finished too small to be the file: counts the failure in
 * progress.extra1 (errorState + 1) and downloads it again. Callers stop at 3.
 */
class FinishDelayTask(private val progress: Progress?, private val errorState: Int) : Runnable {
    override fun run() {
        val p = progress ?: return
        p.extra1 = errorState + 1
        OkDownload.getInstance().getTask(p.tag)?.restart()
    }
}
