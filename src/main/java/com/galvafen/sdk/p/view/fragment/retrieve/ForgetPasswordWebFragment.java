package com.galvafen.sdk.p.view.fragment.retrieve;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.utlis.OrientationUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;

/**
 * Loads a URL from the activity intent into a WebView with JavaScript, DOM storage, file access
 * and multiple windows enabled. If the intent asks for an orientation other than the current one,
 * it requests that orientation and records the change, so restoreAndClose can switch back before
 * popping. An empty URL pops the fragment at once. UrlWebViewClient, built with this fragment,
 * handles page events.
 */
public class ForgetPasswordWebFragment extends BaseFragment {
    final String closeWebviewUrl = "galvafen://webview?where=WHERE_LOTTERY&what=WHAT_CLOSE_WEBVIEW&referer=";
    final String customerServiceUrl = "galvafen://webview?where=WHERE_SERVICE&what=WHAT_OPEN_QQ_CUSTOMER_SERVICE&referer=";
    @BindView(id = R.drawable.xy_bkgd_close_click)
    private WebView webView;
    String url;
    boolean loadFinalClose;

    private boolean transparentBackground;
    private int orientation;
    private boolean orientationChanged;

    @Override
    public int getAlertViewId() {
        return R.id.bind_code;
    }

    @Override
    public void initData() {
        Intent intent = getActivity().getIntent();
        url = intent.getStringExtra(IntentKeys.URL_KEY);
        // A missing extra defaults to true.
        loadFinalClose = intent.getBooleanExtra(IntentKeys.LOAD_FINAL_CLOSE_KEY, true);

        // A missing extra defaults to false, which keeps the WebView's own background.
        transparentBackground = intent.getBooleanExtra(IntentKeys.BK_TRANSPARENT_KEY, false);

        // The default is the current orientation, so a missing extra never causes a switch.
        orientation = intent.getIntExtra(IntentKeys.ORIENTATION_KEY, getActivity().getResources().getConfiguration().orientation);

        if (getActivity().getResources().getConfiguration().orientation != orientation) {
            orientationChanged = true;
            // On API level 26 only, OrientationUtils is called before the orientation request.
            if (Build.VERSION.SDK_INT == 26) {
                OrientationUtils.prepareOrientationChange(getActivity());
                OrientationUtils.finishOrientationChange(getActivity());
            }
            // Configuration orientations are mapped to ActivityInfo constants. Portrait requests
            // portrait, and any other value requests landscape.
            getActivity().setRequestedOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        LogUtils.d("load url:" + url);

        if (StringUtils.isEmpty(url)) {
            // There is nothing to load, so the fragment leaves at once. The orientation request
            // above has already been made.
            getFragmentManager().popBackStack();
        } else {
            if (transparentBackground) {
                // The colour has alpha 0, making the background fully transparent.
                webView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            if (Build.VERSION.SDK_INT >= 21) {
                // setMixedContentMode exists only from API level 21.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.loadUrl(url);
            // webViewClient is a field initialised at construction, so it is not null here.
            webView.setWebViewClient(webViewClient);
        }
    }

    public void restoreAndClose() {
        if (orientationChanged) {
            // It requests the opposite of what initData asked for. If portrait was requested,
            // landscape is set back, and the other way round. orientationChanged is true only when
            // the two orientations differed.
            getActivity().setRequestedOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getFragmentManager().popBackStack();
    }

    WebViewClient webViewClient = new UrlWebViewClient(this);
}
