/*
 * Intercepts navigations inside the recovery web page. An exact match on the fragment's close URL
 * closes the page, and an exact match on its customer-service URL opens the chat URL in a browser.
 * http-prefixed URLs are loaded in the same WebView. A load error on the fragment's start URL
 * closes the page when loadFinalClose is set.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.p.utlis.BrowserUtils;

/**
 * Web client for the password-recovery page. Every navigation goes through handleUrl, which
 * always reports the load as handled by this client.
 */
class UrlWebViewClient extends WebViewClient {
    final ForgetPasswordWebFragment fragment;
    UrlWebViewClient(ForgetPasswordWebFragment fragment) {
        this.fragment = fragment;
    }
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    @RequiresApi(api = 24)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Same handling as the String overload, so both WebView callback paths behave identically.
        return handleUrl(view, request.getUrl().toString());
    }

    public boolean handleUrl(WebView view, String url) {
        LogUtils.d("loadUrl:" + url);
        if (!StringUtils.isEmpty(url)) {
            // Plain string equality, so a URL that differs only by query, fragment or trailing
            // slash does not match.
            if (url.equals(fragment.closeWebviewUrl)) {
                fragment.restoreAndClose();
            } else if (url.equals(fragment.customerServiceUrl)) {
                BrowserUtils.openUrl(fragment.getActivity(), CoreInnerSDK.getInstance().getRemoteSetting().getSupport().getCustomerChatUrl());
            }
            // Both matches above fall through to this check. URLs with other schemes are neither
            // loaded nor passed on, yet are still reported as handled.
            if (url.startsWith("http") || url.startsWith("https"))
                view.loadUrl(url);
        }
        return true;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (this.fragment.loadFinalClose && failingUrl.equals(this.fragment.url)) {
            Toast.makeText(this.fragment.getActivity(), "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u7EE7\u7EED\u5C1D\u8BD5\uFF01", Toast.LENGTH_LONG).show();
            this.fragment.restoreAndClose();
        }
    }
}
