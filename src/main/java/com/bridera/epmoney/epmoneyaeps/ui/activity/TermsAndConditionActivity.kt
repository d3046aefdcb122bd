/*
 * Shows the terms and conditions by loading the build's TERM_CONDION_URL into a WebView; the AePS
 * form's terms link opens it.
 */
package com.bridera.epmoney.epmoneyaeps.ui.activity

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.BuildConfig
import com.bridera.epmoney.epmoneyaeps.R

class TermsAndConditionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_terms_and_condition)
        findViewById<WebView>(R.id.webViewTerms).loadUrl(BuildConfig.TERM_CONDION_URL)
    }
}
