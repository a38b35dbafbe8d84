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
 * Web client for the password-recovery page. Every navigation goes through shouldLoadUrl, which
 * always reports the load as handled by this client.
 */
class UrlWebViewClient extends WebViewClient {
    final ForgetPasswordWebFragment fragment;
    UrlWebViewClient(ForgetPasswordWebFragment forgetPasswordFragment2) {
        this.fragment = forgetPasswordFragment2;
    }
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return shouldLoadUrl(webview, s);
    }

    @RequiresApi(api = 21)
    public boolean shouldOverrideUrlLoadingWithRequest(WebView webview, WebResourceRequest webresourcerequest) {
        return shouldLoadUrl(webview, webresourcerequest.getUrl().toString());
    }

    public boolean shouldLoadUrl(WebView webview, String s) {
        LogUtils.d("loadUrl:" + s);
        if (!StringUtils.isEmpty(s)) {
            // Only exact string matches trigger the in-app actions. Extra query text or a
            // non-empty referer falls through to the http check.
            if (s.equals("galvafen://webview?where=WHERE_LOTTERY&what=WHAT_CLOSE_WEBVIEW&referer=")) {
                fragment.restoreAndClose();
            } else if (s.equals("galvafen://webview?where=WHERE_SERVICE&what=WHAT_OPEN_QQ_CUSTOMER_SERVICE&referer=")) {
                BrowserUtils.openUrl(fragment.getActivity(), CoreInnerSDK.getInstance().getRemoteSetting().getSupport().getCustomerChatUrl());
            }
            // Only http(s) addresses are reloaded into this same view. Any other scheme stops
            // here.
            if (s.startsWith("http") || s.startsWith("https"))
                webview.loadUrl(s);
        }
        return true;
    }

    public void onReceivedError(WebView webview, int i, String s, String s1) {
        super.onReceivedError(webview, i, s, s1);
        // The page closes only when loadFinalClose is set and the failing url is the fragment's
        // main url. Failures of other urls are ignored.
        if (this.fragment.loadFinalClose && s1.equals(this.fragment.url)) {
            Toast.makeText(this.fragment.getActivity(), "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u7EE7\u7EED\u5C1D\u8BD5\uFF01", Toast.LENGTH_LONG).show();
            this.fragment.restoreAndClose();
        }
    }
}
