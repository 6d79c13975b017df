// Stand-in for OkGo's DownloadManager (com.lzy.okgo, not served): the saved download list,
// kept in a small file of the app (Java serialization of the Progress records) so that
// OkDownload.restore can bring the tasks back after a restart.
package com.lzy.okgo.db

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class DownloadManager private constructor() {

    private var loaded: LinkedHashMap<String, Progress>? = null
    private var loadedFrom: File? = null

    private val file: File?
        get() = OkGo.getInstance().context?.let { File(it.filesDir, "okdownload_tasks.dat") }

    /** The saved list, read again when the app's files folder changes. */
    private fun map(): LinkedHashMap<String, Progress> {
        val current = file
        loaded?.takeIf { loadedFrom == current }?.let { return it }
        val map = LinkedHashMap<String, Progress>()
        loaded = map
        loadedFrom = current
        try {
            current?.takeIf { it.exists() }?.let { f ->
                ObjectInputStream(f.inputStream()).use { input ->
                    @Suppress("UNCHECKED_CAST")
                    (input.readObject() as List<Progress>).forEach { map[it.tag] = it }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    private fun write() {
        val f = file ?: return
        try {
            val tmp = File(f.path + ".tmp")
            ObjectOutputStream(tmp.outputStream()).use { it.writeObject(ArrayList(map().values)) }
            tmp.renameTo(f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Every saved task, oldest first. */
    val all: List<Progress>
        @Synchronized get() = ArrayList(map().values)

    /** Saved tasks that have not finished. */
    val downloading: List<Progress>
        @Synchronized get() = map().values.filter { it.status != Progress.FINISH }

    @Synchronized
    fun replace(progress: Progress) {
        map()[progress.tag] = progress
        write()
    }

    @Synchronized
    fun delete(tag: String) {
        if (map().remove(tag) != null) write()
    }

    @Synchronized
    fun contains(tag: String) = map().containsKey(tag)

    companion object {
        private val INSTANCE by lazy { DownloadManager() }

        @JvmStatic
        fun getInstance(): DownloadManager = INSTANCE
    }
}
