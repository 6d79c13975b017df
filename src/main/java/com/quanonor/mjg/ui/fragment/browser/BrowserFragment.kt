package com.quanonor.mjg.ui.fragment.browser

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment

/**
 * The in-app browser (BROWSER_F): MMKV "browser_url" in a WebView (H5 games and banner links),
 * titled with the page's title.
 */
class BrowserFragment : BaseFragment() {
    override var mLayoutResId = R.layout.fragment_browser

    override fun doInitOnCreate() {
        initTitleBar("")
        val web = mRootView.findViewById<WebView>(R.id.web)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = WebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                mRootView.findViewById<TextView>(R.id.tvTitle).text = title ?: ""
            }
        }
        web.loadUrl(getString("browser_url", ""))
    }
}
