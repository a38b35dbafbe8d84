/*
 * Shows a titled web page. newInstance puts the title and the URL into the fragment arguments, and
 * initData reads them back to set the title text and load the URL. The arguments are the
 * fragment's only input, so it has to be created through newInstance.
 */
package com.galvafen.sdk.p.view.fragment.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.qld.cfxy.galvafen.R;

/**
 * 用户协议、隐私政策等网页，返回键回到上一页。
 */
public class AgreementFragment extends BaseFragment {
    private static final String TITLE_KEY = "TITLE";
    private static final String URL_KEY = "URL";
    @BindView(id = R.id.agreement_title)
    private TextView titleText;
    @BindView(id = R.id.agreement_web)
    private WebView webView;

    /**
     * Declared to return the support Fragment, so callers can put the result straight into a
     * transaction.
     */
    public static Fragment newInstance(String title, String url) {
        Fragment fragment = new AgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(URL_KEY, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getAlertViewId() {
        return R.layout.xy_fragment_agreement;
    }

    @Override
    public void initData() {
        titleText.setText(getArguments().getString(TITLE_KEY));
        // The URL is loaded exactly as given, with no check on it.
        webView.loadUrl(getArguments().getString(URL_KEY));
    }
}
