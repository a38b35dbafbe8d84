/*
 * Privacy policy screen inside a host activity. initData loads inline HTML from the activity
 * intent when it is present, otherwise the URL extra, into the WebView. Agreeing records consent
 * through PrivacyPolicyHelper and returns RESULT_OK. Any other click returns RESULT_CANCELED, and
 * both paths finish the activity.
 */
package com.galvafen.sdk.p.view.fragment.privacy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galvafen.sdk.manager.PrivacyPolicyHelper;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.qld.cfxy.galvafen.R;

/**
 * 隐私政策：显示 BUNDLE_PRIVACY_POLICY_HTML 或 BUNDLE_PRIVACY_POLICY_URL；同意后记录并返回 RESULT_OK。
 */
public class PrivacyPolicyFragment extends BaseFragment implements View.OnClickListener {
    @BindView(id = R.id.privacy_web)
    private WebView webView;
    @BindView(id = R.id.privacy_agree, clickable = true)
    private View agreeButton;
    @BindView(id = R.id.privacy_disagree, clickable = true)
    private View disagreeButton;

    @Override
    public int getAlertViewId() {
        return R.layout.xy_fragment_privacy_policy;
    }

    @Override
    public void initData() {
        Intent intent = getActivity().getIntent();
        String html = intent.getStringExtra("BUNDLE_PRIVACY_POLICY_HTML");
        // HTML takes precedence; the URL extra is read only when no HTML extra exists.
        if (html != null) {
            // With a null base URL, relative links in the HTML have nothing to resolve against;
            // the text is treated as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(intent.getStringExtra("BUNDLE_PRIVACY_POLICY_URL"));
        }
    }

    @Override
    public boolean isForced() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only agreeButton counts as consent. disagreeButton, and any other view routed here,
        // takes the cancel branch.
        if (v == agreeButton) {
            PrivacyPolicyHelper.markPrivacyAgreed(getActivity());
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        // Both outcomes end the activity, so the caller receives the result set just above.
        getActivity().finish();
    }
}
