/*
 * Sets up the application. attachBaseContext starts MMKV and records the system language before
 * anything else. onCreate then configures the language, utilities, Hawk, OkGo, Fragmentation,
 * Umeng and the VM policy, and posts download restoration to the main looper.
 */
package com.quanonor.mjg.app

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.StrictMode
import android.support.annotation.MainThread
import android.support.annotation.WorkerThread
import android.support.multidex.MultiDexApplication
import com.blankj.utilcode.util.Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.MemoryCookieStore
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okserver.OkDownload
import com.quanonor.mjg.download.DownInstallListener
import com.quanonor.mjg.download.DownloadModel
import com.quanonor.mjg.download.PathUtil
import com.quanonor.mjg.utils.TgidUtils
import com.orhanobut.hawk.Hawk
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import me.yokeyword.fragmentation.Fragmentation
import okhttp3.OkHttpClient

class App : MultiDexApplication() {

    override fun attachBaseContext(base: Context?) {
        base?.let {
            // MMKV is initialized before onCreate, and initDownload later reads defaultMMKV from
            // it.
            MMKV.initialize(it)
            LocalManageUtil.saveSystemCurrentLanguage(it)
        }
        super.attachBaseContext(base)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        LocalManageUtil.onConfigurationChanged(applicationContext)
    }

    override fun onCreate() {
        super.onCreate()
        // This handler is created on the main thread inside onCreate, so the posted work runs on
        // the main looper after onCreate returns.
        val handler = Handler()
        initLibrary(handler)
    }

    @WorkerThread
    private fun initLibrary(handler: Handler) {
        LocalManageUtil.setApplicationLanguage(this)
        Utils.init(this)
        TgidUtils.tgid = TgidUtils.getChannelFromApk()
        Hawk.init(this).build()
        initOkGo()
        Fragmentation.builder()
            .stackViewMode(Fragmentation.BUBBLE)
            .debug(false)
            .install()
        initUmeng()

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            builder.detectFileUriExposure()
        }
        // Runs after initOkGo has already set the OkDownload folder and thread pool.
        handler.post { initDownload() }
    }

    @MainThread
    private fun initDownload() {
        DownloadManager.getInstance().run {
            // Rebuilds tasks from every progress record in the download database.
            val restore = OkDownload.restore(all)
            // Cleared first, so entries for tasks that were not restored do not remain.
            DownloadModel.listenMap.clear()
            restore.forEach { task ->
                task.progress.run {
                    tag?.let {
                        if (it == "update") {
                            val lastUpdateVersion = MMKV.defaultMMKV()
                                .decodeInt("last_update_version", -1)
                            if (lastUpdateVersion <= 46) {
                                // Passing true deletes the downloaded file along with the task.
                                task.remove(true)
                            }
                        } else {
                            val downInstallListener = DownInstallListener(it)
                            task.register(downInstallListener)
                            DownloadModel.listenMap.put(it, downInstallListener)
                        }
                    }
                }
            }
        }
    }

    private fun initUmeng() {
        // Passes the APK channel as the Umeng channel, the phone device type and a null push
        // secret.
        UMConfigure.init(
            this,
            "YOUR_UMENG_APPKEY",
            TgidUtils.getChannelFromApk(),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        UMConfigure.setProcessEvent(true)
        MobclickAgent.setCatchUncaughtExceptions(true)
    }

    private fun initOkGo() {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("http-ok")
        loggingInterceptor.printLevel = HttpLoggingInterceptor.Level.BODY
        loggingInterceptor.colorLevel = Level.INFO
        builder.addInterceptor(loggingInterceptor)
        builder.readTimeout(5, TimeUnit.SECONDS)
        builder.writeTimeout(5, TimeUnit.SECONDS)
        builder.connectTimeout(10, TimeUnit.SECONDS)
        // Cookies are kept only in memory and are lost when the process ends.
        builder.cookieJar(CookieJarImpl(MemoryCookieStore()))
        // Failed requests fall back to cached entries up to 3 days old (259,200,000 ms), and each
        // request is retried up to 3 times.
        OkGo.getInstance().init(this)
            .setOkHttpClient(builder.build())
            .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
            .setCacheTime(3 * 24 * 60 * 60 * 1000L)
            .setRetryCount(3)
        OkDownload.getInstance().run {
            setFolder(PathUtil.getApkDirectorPath())
            threadPool.setCorePoolSize(3)
        }
    }
}
