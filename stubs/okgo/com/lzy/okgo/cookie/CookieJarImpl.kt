// Stand-in for OkGo's CookieJarImpl (com.lzy.okgo, not served): an okhttp CookieJar that keeps
// cookies in the given CookieStore.
package com.lzy.okgo.cookie

import com.lzy.okgo.cookie.store.CookieStore
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieJarImpl(val cookieStore: CookieStore) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = cookieStore.saveCookie(url, cookies)

    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookieStore.loadCookie(url)
}
