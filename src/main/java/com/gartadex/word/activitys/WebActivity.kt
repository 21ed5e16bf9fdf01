/*
 * Opens a url in a JavaScript-enabled WebView under a title, both taken from the extras that
 * startActivity sets.
 */
package com.gartadex.word.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.gartadex.word.R
import com.gartadex.word.net.Api

/**
 * 在线编辑：打开文档服务返回的地址
 */
class WebActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, url: String, title: String) {
            Intent(context, WebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                context.startActivity(this)
            }
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        setStatusBar()
        findViewById<TextView>(R.id.titleTv).text = intent.getStringExtra("title")
        findViewById<android.view.View>(R.id.backClick).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links followed on the page load inside this WebView rather
        // than in another app.
        webView.webViewClient = WebViewClient()
        // The url extra is required: without it, !! throws and the screen does not open.
        webView.loadUrl(intent.getStringExtra("url")!!)
    }

    override fun getLayoutId(): Int = R.layout.act_web_layout

    override fun onApiCreate(): Api? = null
}
