/*
 * Shows an exercise's introduce page in a WebView. newInstance stores the url in the arguments
 * under URL_KEY. setup then shows the shared loading dialog, installs IntroduceWebChromeClient and
 * loads that url.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine.exercise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.qld.cfxy.galvafen.R;

/**
 * 活动介绍页：网页加载时显示加载框，进度过 90% 时关闭（IntroduceWebChromeClient）。
 */
public class IntroduceFragment extends FragmentSync {
    private static final String URL_KEY = "URL";
    @BindView(id = R.id.introduce_web)
    private WebView webView;

    /**
     * Use this factory rather than the constructor: setup reads the url from the arguments and
     * depends on them being set.
     */
    public static Fragment newInstance(String url) {
        Fragment fragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.xy_fragment_introduce;
    }

    @Override
    public void setup() {
        LoadingManager.getInstance().show(getActivity());
        webView.setWebChromeClient(new IntroduceWebChromeClient(this));
        webView.loadUrl(getArguments().getString(URL_KEY));
    }
}
