/*
 * Displays a local PDF file whose path arrives as the "URL" intent extra, under a back-title
 * header. The companion launcher stores the path, and onBaseCreate reads it back with the same key
 * and hands it to the PDFView, so both key strings must stay identical.
 */
package com.gartadex.word.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.joanzapata.pdfview.PDFView
import com.gartadex.word.R
import com.gartadex.word.net.Api
import java.io.File

/**
 * pdf页面显示
 */
class PdfActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, url: String) {
            val intent = Intent(context, PdfActivity::class.java)
            intent.putExtra("URL", url)
            context.startActivity(intent)
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // Despite the key name, the value is used as a filesystem path and wrapped in a File, not
        // fetched over the network.
        val stringExtra = intent.getStringExtra("URL")
        displayFromFile(File(stringExtra))
        setBackTitle("简历详情");
    }

    private fun displayFromFile(file: File?) {
        // Swiping is enabled with vertical swiping turned off, and the minimap is hidden.
        findViewById<PDFView>(R.id.pdfView).fromFile(file)
            .defaultPage(1)
            .showMinimap(false)
            .swipeVertical(false)
            .enableSwipe(true)
            .load()
    }

    override fun getTitleView(): View? {
        return findViewById<View>(R.id.includeLayout);
    }

    override fun getLayoutId(): Int {
        return R.layout.act_pdf_layout;
    }

    override fun onApiCreate(): Api? {
        return null
    }
}
