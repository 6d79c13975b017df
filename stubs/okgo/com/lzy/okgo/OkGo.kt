// Stand-in for OkGo 3 (com.lzy.okgo, not served): the app-wide okhttp client and settings,
// form POST / GET requests whose callbacks run on the main thread. Called members only.
package com.lzy.okgo

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import okhttp3.OkHttpClient

class OkGo private constructor() {

    var context: Application? = null
        private set
    var client: OkHttpClient = OkHttpClient()
        private set
    var cacheMode = CacheMode.NO_CACHE
        private set
    var cacheTime = -1L
        private set
    var retryCount = 3
        private set
    val handler: Handler
        get() = Handler(Looper.getMainLooper())
    // REQUEST_FAILED_READ_CACHE: last good body per url + params, with the time it came
    private val cache = HashMap<String, Pair<Long, Any?>>()

    fun init(app: Application): OkGo = apply { context = app }

    fun setOkHttpClient(okHttpClient: OkHttpClient): OkGo = apply { client = okHttpClient }

    fun setCacheMode(mode: CacheMode): OkGo = apply { cacheMode = mode }

    fun setCacheTime(time: Long): OkGo = apply { cacheTime = time }

    fun setRetryCount(count: Int): OkGo = apply {
        require(count >= 0) { "retryCount must be >= 0" }
        retryCount = count
    }

    internal fun putCache(key: String, body: Any?) {
        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) synchronized(cache) {
            cache[key] = Pair(System.currentTimeMillis(), body)
        }
    }

    internal fun readCache(key: String): Pair<Long, Any?>? {
        if (cacheMode != CacheMode.REQUEST_FAILED_READ_CACHE) return null
        val entry = synchronized(cache) { cache[key] } ?: return null
        return if (cacheTime < 0 || System.currentTimeMillis() - entry.first <= cacheTime) entry else null
    }

    /** Hands the result to the callback on the main thread: onSuccess or onError, then onFinish. */
    internal fun <T> deliver(callback: AbsCallback<T>, response: Response<T>) {
        handler.post {
            if (response.exception == null) callback.onSuccess(response) else callback.onError(response)
            callback.onFinish()
        }
    }

    companion object {
        private val INSTANCE by lazy { OkGo() }

        @JvmStatic
        fun getInstance(): OkGo = INSTANCE

        @JvmStatic
        fun <T> get(url: String?): GetRequest<T> = GetRequest(url)

        @JvmStatic
        fun <T> post(url: String?): PostRequest<T> = PostRequest(url)
    }
}
