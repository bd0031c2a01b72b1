package com.quanerel.whitelabel.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import com.quanerel.whitelabel.databinding.FragmentWebBinding

/**
 * Shows one web page, given by URL, inside the app.
 */
class WebFragment : WhiteLabelFragment() {
    companion object {
        private const val URL_KEY = "url"

        fun newInstance(url: String): WebFragment {
            return WebFragment().apply {
                // The URL travels in the arguments, so it survives the fragment being recreated.
                arguments = Bundle().apply { putString(URL_KEY, url) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentWebBinding.inflate(inflater, container, false)
        // Links open inside the web view rather than in a browser.
        binding.webview.webViewClient = WebViewClient()
        // Without a URL the web view stays blank.
        arguments?.getString(URL_KEY)?.let { binding.webview.loadUrl(it) }
        return binding.root
    }
}
