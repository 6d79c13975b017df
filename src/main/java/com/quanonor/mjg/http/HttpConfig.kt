package com.quanonor.mjg.http

/**
 * The API endpoint every request is posted to: the setting MJG_HTTP_URL (a system property, else
 * an environment variable), by default the API server on this machine.
 */
object HttpConfig {
    var HTTP_URL: String = System.getProperty("MJG_HTTP_URL") ?: System.getenv("MJG_HTTP_URL") ?: "http://127.0.0.1:8700/"
}
