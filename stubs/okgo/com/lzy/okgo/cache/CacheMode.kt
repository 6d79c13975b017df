// Stand-in for OkGo's CacheMode (com.lzy.okgo, not served): NO_CACHE, or a request that fails
// falls back to the last good answer to the same request within the cache time.
package com.lzy.okgo.cache

enum class CacheMode { NO_CACHE, REQUEST_FAILED_READ_CACHE }
