// Stand-in for OkGo's CookieStore and MemoryCookieStore (com.lzy.okgo, not served): cookies per
// host in memory; a cookie with the same name, domain and path replaces the old one; expired
// ones are dropped. Lost when the process ends.
package com.lzy.okgo.cookie.store

import okhttp3.Cookie
import okhttp3.HttpUrl

interface CookieStore {
    fun saveCookie(url: HttpUrl, cookies: List<Cookie>)
    fun loadCookie(url: HttpUrl): List<Cookie>
}

class MemoryCookieStore : CookieStore {

    private val cookies = HashMap<String, MutableList<Cookie>>()

    @Synchronized
    override fun saveCookie(url: HttpUrl, cookies: List<Cookie>) {
        val list = this.cookies.getOrPut(url.host()) { ArrayList() }
        for (cookie in cookies) {
            list.removeAll { it.name() == cookie.name() && it.domain() == cookie.domain() && it.path() == cookie.path() }
            list.add(cookie)
        }
    }

    @Synchronized
    override fun loadCookie(url: HttpUrl): List<Cookie> {
        val list = cookies[url.host()] ?: return emptyList()
        val now = System.currentTimeMillis()
        list.removeAll { it.expiresAt() < now }
        return list.filter { it.matches(url) }
    }
}
