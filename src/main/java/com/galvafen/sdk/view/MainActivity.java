package com.galvafen.sdk.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.view.fragment.authentication.AuthenticationFragment;
import com.galvafen.sdk.p.view.fragment.exit.ExitFragment;
import com.galvafen.sdk.p.view.fragment.privacy.PrivacyPolicyFragment;
import com.galvafen.sdk.presentation.view.fragment.login.LoginFragment;
import com.qld.cfxy.galvafen.R;

/**
 * SDK 自己的页面容器，要显示的页面由 extra MAIN_ACTION_MAKE 给出。
 */
public class MainActivity extends FragmentActivity {
    public static final String MAIN_ACTION_MAKE = "MAIN_ACTION_MAKE";
    public static final int ACTION_LOGIN = 202;
    public static final int ACTION_PRIVACY_POLICY = 1003;
    public static final int ACTION_EXIT = 1004;
    public static final int ACTION_AUTHENTICATION = 1005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10));
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        Fragment page = createPage(getIntent().getIntExtra(MAIN_ACTION_MAKE, 0));
        if (page == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(container.getId(), page).commit();
    }

    private Fragment createPage(int action) {
        switch (action) {
            case ACTION_LOGIN:
                return new LoginFragment();
            case ACTION_PRIVACY_POLICY:
                return new PrivacyPolicyFragment();
            case ACTION_EXIT:
                return new ExitFragment();
            case ACTION_AUTHENTICATION:
                return new AuthenticationFragment();
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10));
        if (!(fragment instanceof BaseFragment)) {
            super.onBackPressed();
            return;
        }
        BaseFragment page = (BaseFragment) fragment;
        if (page.consumeBackPress()) {
            return;
        }
        if (page.isBackAllowed()) {
            getSupportFragmentManager().popBackStack();
        } else if (page.isDismissable() && !page.isForced()) {
            finish();
        }
    }
}
