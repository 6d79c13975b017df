/*
 * Drives game APK downloads through OkDownload, tagging each task with the game's gameId.
 * createDownloadTask launches an installed game, creates and starts a saved task with a
 * DownInstallListener, or toggles an existing task, then may attach a DownProgressListener.
 * downCountData publishes the in-progress count that freshDownCount refreshes, both here and from
 * DownInstallListener. The label functions map task status to string resources through activity
 * and return empty strings while it is unset.
 */
package com.quanonor.mjg.download

import android.arch.lifecycle.MutableLiveData
import android.os.Handler
import com.blankj.utilcode.util.AppUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.quanonor.mjg.MainActivity
import com.quanonor.mjg.R
import com.quanonor.mjg.bean.game.BaseGameBean
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.DownloadManagerModel
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.utils.ToastUtils
import java.io.File
import java.text.DecimalFormat

object DownloadModel {

    /**
     * Source of label strings and one toast text; while null, both label functions return an empty
     * string.
     */
    var activity: MainActivity? = null
    val downCountData = MutableLiveData<Int>().apply { value = 0 }
    /**
     * Keeps each new task's DownInstallListener by gameId; this object adds entries and never
     * removes them.
     */
    val listenMap = HashMap<String, DownInstallListener>()

    fun freshDownCount() {
        // Counts the tasks that the download database lists as downloading; because value is
        // assigned directly, callers must be on the main thread.
        downCountData.value = DownloadManager.getInstance().downloading.size
    }

    fun createDownloadTask(bean: BaseGameBean, listener: BTDownListener?) {

        if (AppUtils.isAppInstalled(bean.gamePackageName)) {
            AppUtils.launchApp(bean.gamePackageName)
            return
        }

        if (!checkTaskExist(bean.gameId)) {

            val downInstallListener = DownInstallListener(bean.gameId)
            listenMap[bean.gameId] = downInstallListener
            // Files land in the apks cache folder under a sanitized game name, and save() writes
            // the task to the download database before the listener is registered and the transfer
            // is started.
            OkDownload.request(bean.gameId, OkGo.get(bean.gameDownloadUrl))
                    .folder(PathUtil.getApkDirectorPath())
                    .fileName(apkFileName(bean.gameName))
                    .priority(1)
                    .extra2("apk")
                    .save()
                    .register(downInstallListener)
                    .start()
            freshDownCount()
            DownloadManagerModel.notifyDownload(DownloadManagerModel.ACTION_ADD_DOWNLOAD)
            if (UserInfoModel.isLogin()) {
                HttpApiHelper.downloadFavorite(bean.gameId)
            }
            ToastUtils.showShort(R.string.toast_download_task_create_ok)
        } else {
            // An existing task acts as a toggle: NONE, ERROR and PAUSE start it, LOADING and
            // WAITING pause it, and FINISH installs the file or reports the failure.
            val task = OkDownload.getInstance().getTask(bean.gameId)
            // With no progress the function returns here, so no listener is bound.
            val progress = task.progress ?: return
            when (progress.status) {
                Progress.NONE, Progress.ERROR -> task?.start()
                Progress.LOADING, Progress.WAITING -> task?.pause()
                Progress.PAUSE -> task?.start()
                Progress.FINISH -> {
                    val totalSize = progress.totalSize
                    // Same 1 MB rule as DownInstallListener: a totalSize of exactly 1048576 bytes
                    // fails this test and is treated as a bad download.
                    if (totalSize > 1024 * 1024) {
                        val filePath = progress.filePath
                        val file = File(filePath)
                        if (file.exists()) {
                            AppUtils.installApp(file)
                        }
                    } else {
                        val errorState = progress.extra1 as Int? ?: 0
                        if (errorState == 3) {
                            ToastUtils.showShort(activity?.getString(R.string.download_error_str) ?: "")
                        } else {
                            Handler().postDelayed(FinishDelayTask(progress, errorState), 3000)
                        }
                    }
                }
            }
        }
        // Reached for both new and already existing tasks, so the caller's listener is attached
        // once the task exists.
        val tag = bean.gameId
        if (listener != null) {
            bindListener(tag, listener)
        }
    }

    /**
     * Replaces slashes and backslashes with underscores and turns a bare "." or ".." into "_" or
     * "__", e.g. "a/b\c" becomes "a_b_c"; a null name stays null.
     */
    private fun apkFileName(name: String?): String? {
        val fileName = name?.replace('/', '_')?.replace('\\', '_') ?: return null
        return if (fileName == "." || fileName == "..") fileName.replace('.', '_') else fileName
    }

    /**
     * Formats currentSize as a percentage of totalSize with two decimals, e.g. 512 of 2048 bytes
     * gives "25.00%"; a total below 1, or a current size above the total, gives "0%".
     */
    fun getPercents(progress: Progress): String {

        val totalSize = progress.totalSize
        val currentSize = progress.currentSize
        if (totalSize < 1) {
            return "0%"
        }
        if (currentSize > totalSize) {
            return "0%"
        }
        val df = DecimalFormat("#0.00")
        return df.format(currentSize * 100.00 / totalSize) + "%"
    }

    /**
     * Registers a DownProgressListener under "progress_tag_" plus the task tag, separate from the
     * task's DownInstallListener; nothing happens if no task exists.
     */
    fun bindListener(tag: String, listener: BTDownListener) {
        if (checkTaskExist(tag)) {
            OkDownload.getInstance().getTask(tag)
                    .register(DownProgressListener("progress_tag_$tag", listener))
        }
    }

    fun checkTaskExist(tag: String): Boolean {
        return OkDownload.getInstance().hasTask(tag)
    }

    /**
     * NONE, PAUSE and ERROR share dl_jixu; WAITING gives dl_dengdai, LOADING dl_zanting and FINISH
     * dl_anzhuang; a missing task, missing progress or any other status gives dl_xiazai.
     */
    fun freshListState(tag: String): String {
        if (activity == null) {
            return ""
        }
        if (checkTaskExist(tag)) {
            val task = OkDownload.getInstance().getTask(tag)
            val progress = task.progress
            if (progress != null) {
                return when (progress.status) {
                    Progress.NONE -> {
                        activity?.getString(R.string.dl_jixu) ?: ""
                    }
                    Progress.WAITING -> {
                        activity?.getString(R.string.dl_dengdai) ?: ""
                    }
                    Progress.LOADING -> {
                        activity?.getString(R.string.dl_zanting) ?: ""
                    }
                    Progress.PAUSE, Progress.ERROR -> {
                        activity?.getString(R.string.dl_jixu) ?: ""
                    }
                    Progress.FINISH -> {
                        activity?.getString(R.string.dl_anzhuang) ?: ""
                    }
                    else -> activity?.getString(R.string.dl_xiazai) ?: ""
                }
            } else {
                return activity?.getString(R.string.dl_xiazai) ?: ""
            }
        }
        return activity?.getString(R.string.dl_xiazai) ?: ""
    }

    /**
     * Same status mapping as freshListState, but with the dd_ string resources, falling back to
     * dd_lijixiazai.
     */
    fun freshDetailState(tag: String): String {

        if (activity == null) {
            return ""
        }

        if (checkTaskExist(tag)) {
            val task = OkDownload.getInstance().getTask(tag)
            val progress = task.progress
            if (progress != null) {
                return when (progress.status) {
                    Progress.NONE -> {
                        activity?.getString(R.string.dd_jixuxiazai) ?: ""
                    }
                    Progress.WAITING -> {
                        activity?.getString(R.string.dd_dengdaixiazai) ?: ""
                    }
                    Progress.LOADING -> {
                        activity?.getString(R.string.dd_zantingxiazai) ?: ""
                    }
                    Progress.PAUSE, Progress.ERROR -> {
                        activity?.getString(R.string.dd_jixuxiazai) ?: ""
                    }
                    Progress.FINISH -> {
                        activity?.getString(R.string.dd_anzhuangyouxi) ?: ""
                    }
                    else -> activity?.getString(R.string.dd_lijixiazai) ?: ""
                }
            } else {
                return activity?.getString(R.string.dd_lijixiazai) ?: ""
            }
        }
        return activity?.getString(R.string.dd_lijixiazai) ?: ""
    }

}
