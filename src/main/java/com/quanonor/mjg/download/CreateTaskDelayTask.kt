package com.quanonor.mjg.download

import com.lzy.okgo.model.Progress

/**
 * Run a while after a finished but too small download was tapped again: counts the failure and
 * downloads it again, as FinishDelayTask does.
 */
class CreateTaskDelayTask(private val progress: Progress, private val errorState: Int) : Runnable {
    override fun run() = FinishDelayTask(progress, errorState).run()
}
