// Stand-in for OkGo's requests (com.lzy.okgo, not served): a form POST (multipart once it has
// files) or a GET with query parameters, sent through OkGo's okhttp client with its retry count;
// the callback gets onSuccess or onError, then onFinish, on the main thread.
package com.lzy.okgo.request

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.net.URLConnection

abstract class Request<T, R : Request<T, R>>(val url: String?) {

    protected val params = LinkedHashMap<String, String>()
    private var requestTag: Any? = null

    @Suppress("UNCHECKED_CAST")
    fun tag(tag: Any?): R = apply { requestTag = tag } as R

    @Suppress("UNCHECKED_CAST")
    fun params(map: Map<String, String>): R = apply { params.putAll(map) } as R

    protected abstract fun build(builder: okhttp3.Request.Builder, url: HttpUrl)

    fun generateRequest(): okhttp3.Request {
        val httpUrl = HttpUrl.get(url ?: throw IllegalArgumentException("url is null"))
        val builder = okhttp3.Request.Builder().tag(requestTag)
        build(builder, httpUrl)
        return builder.build()
    }

    fun execute(callback: AbsCallback<T>) {
        val okGo = OkGo.getInstance()
        val request = try {
            generateRequest()
        } catch (e: Exception) {
            return okGo.deliver(callback, Response.error(e))
        }
        val cacheKey = "$url?$params"
        okGo.client.newCall(request).enqueue(object : Callback {
            var retried = 0

            override fun onFailure(call: Call, e: IOException) {
                // Any IOException is retried here, while OkGo retries only on
                // SocketTimeoutException.
                if (retried < okGo.retryCount && !call.isCanceled) {
                    retried++
                    call.clone().enqueue(this)
                } else {
                    fail(e)
                }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                response.use {
                    // Any code outside 200 to 299 fails here, while OkGo fails only on 404 and on
                    // 500 and up, and converts every other answer.
                    if (!it.isSuccessful) return fail(IOException("HTTP ${it.code()} ${it.message()}"))
                    val body = try {
                        callback.convertResponse(it)
                    } catch (e: Throwable) {
                        return fail(e)
                    }
                    okGo.putCache(cacheKey, body)
                    okGo.deliver(callback, Response.success(body))
                }
            }

            @Suppress("UNCHECKED_CAST")
            fun fail(e: Throwable) {
                val cached = okGo.readCache(cacheKey)
                // A cached body goes to onSuccess here, while OkGo's own cache policy hands it to
                // onCacheSuccess.
                okGo.deliver(callback, if (cached != null) Response.success(cached.second as T) else Response.error(e))
            }
        })
    }
}

class PostRequest<T>(url: String?) : Request<T, PostRequest<T>>(url) {
    private val files = ArrayList<Pair<String, File>>()

    fun addFileParams(key: String, files: List<File>): PostRequest<T> = apply { files.forEach { this.files.add(Pair(key, it)) } }

    override fun build(builder: okhttp3.Request.Builder, url: HttpUrl) {
        if (files.isEmpty()) {
            val form = FormBody.Builder()
            params.forEach { (k, v) -> form.add(k, v) }
            builder.url(url).post(form.build())
        } else {
            val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
            params.forEach { (k, v) -> multipart.addFormDataPart(k, v) }
            files.forEach { (k, f) ->
                val type = MediaType.parse(URLConnection.guessContentTypeFromName(f.name) ?: "application/octet-stream")
                multipart.addFormDataPart(k, f.name, RequestBody.create(type, f))
            }
            builder.url(url).post(multipart.build())
        }
    }
}

class GetRequest<T>(url: String?) : Request<T, GetRequest<T>>(url) {
    override fun build(builder: okhttp3.Request.Builder, url: HttpUrl) {
        val httpUrl = url.newBuilder()
        params.forEach { (k, v) -> httpUrl.addQueryParameter(k, v) }
        builder.url(httpUrl.build()).get()
    }
}
