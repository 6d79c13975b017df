// Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo, not served): logs each request and
// answer through java.util.logging at colorLevel, in as much detail as printLevel asks for.
// Getters as well as setters, since the app sets them with property syntax.
package com.lzy.okgo.interceptor

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

class HttpLoggingInterceptor(tag: String) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    var printLevel = Level.NONE
    var colorLevel: java.util.logging.Level = java.util.logging.Level.INFO
    private val logger = Logger.getLogger(tag)

    private fun log(message: String) = logger.log(colorLevel, message)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (printLevel == Level.NONE) return chain.proceed(request)
        val details = printLevel == Level.HEADERS || printLevel == Level.BODY
        log("--> ${request.method()} ${request.url()}")
        if (details) request.headers().toString().lines().filter { it.isNotBlank() }.forEach { log(it) }
        val body = request.body()
        if (printLevel == Level.BODY && body != null && isText(body.contentType())) {
            val buffer = Buffer()
            body.writeTo(buffer)
            log(buffer.readUtf8())
        }
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            log("<-- HTTP FAILED: $e")
            throw e
        }
        val ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        log("<-- ${response.code()} ${response.message()} ${response.request().url()} (${ms}ms)")
        if (details) response.headers().toString().lines().filter { it.isNotBlank() }.forEach { log(it) }
        val responseBody = response.body()
        if (printLevel == Level.BODY && responseBody != null) {
            // Logs at most the first 1 MiB through peekBody and leaves the body unread, while
            // OkGo's own interceptor reads the whole body and passes on a copy of it.
            if (isText(responseBody.contentType())) log(response.peekBody(1024 * 1024).string())
            else log("(binary body omitted)")
        }
        return response
    }

    private fun isText(type: MediaType?): Boolean {
        type ?: return false
        if (type.type() == "text") return true
        val sub = type.subtype().lowercase()
        return sub.contains("json") || sub.contains("xml") || sub.contains("html") || sub.contains("form")
    }
}
