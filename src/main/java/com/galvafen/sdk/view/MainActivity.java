/*
 * Hosts one SDK page, chosen by the int extra MAIN_ACTION_MAKE. onCreate builds a bare FrameLayout
 * whose id comes from ResourceUtils, then on first creation adds the fragment that createPage maps
 * from the action. When the action matches no page, the activity finishes at once. onBackPressed
 * finds that fragment again by the same containerId and lets a BaseFragment consume the press, pop
 * the back stack or close the activity.
 */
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
import com.galvafen.sdk.view.fragment.mcenter.mine.MineFragment;
import com.qld.cfxy.galvafen.R;

/**
 * SDK 自己的页面容器，要显示的页面由 extra MAIN_ACTION_MAKE 给出。
 */
public class MainActivity extends FragmentActivity {
    /**
     * Extra key whose int value must be one of the ACTION_ constants; any other value makes the
     * activity finish without showing a page.
     */
    public static final String MAIN_ACTION_MAKE = "MAIN_ACTION_MAKE";
    public static final int ACTION_LOGIN = 202;
    public static final int ACTION_PRIVACY_POLICY = 1003;
    public static final int ACTION_EXIT = 1004;
    public static final int ACTION_AUTHENTICATION = 1005;
    public static final int ACTION_ACCOUNT_CENTER = 1006;
    /**
     * Id given to the content FrameLayout; onBackPressed looks the current page up through it, so
     * both must use the same value.
     */
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which createPage maps to null.
        int action = getIntent().getIntExtra(MAIN_ACTION_MAKE, 0);
        // 账号中心的页面放在账号中心容器中
        containerId = ResourceUtils.getId(action == ACTION_ACCOUNT_CENTER
                ? R.drawable.abc_action_bar_item_background_material : R.drawable.xy_bkgd_white_radius_half_b_10);
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        setContentView(container);
        // After a recreate, the FragmentManager restores the earlier page into the container with
        // the same id, so adding another here would put a second copy on top.
        if (savedInstanceState != null) {
            return;
        }
        Fragment page = createPage(action);
        if (page == null) {
            finish();
            return;
        }
        // The tag is the page's class name, e.g. the full LoginFragment class name for
        // ACTION_LOGIN (202).
        getSupportFragmentManager().beginTransaction().add(container.getId(), page, page.getClass().getName()).commit();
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
            case ACTION_ACCOUNT_CENTER:
                return new MineFragment();
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        // Only BaseFragment pages take part in the custom back handling; any other fragment, or
        // none, gets the default behaviour.
        if (!(fragment instanceof BaseFragment)) {
            super.onBackPressed();
            return;
        }
        BaseFragment page = (BaseFragment) fragment;
        if (page.consumeBackPress()) {
            return;
        }
        // When the page neither allows going back nor may be dismissed, or is forced, the press is
        // swallowed and the activity stays open.
        if (page.isBackAllowed()) {
            getSupportFragmentManager().popBackStack();
        } else if (page.isDismissable() && !page.isForced()) {
            finish();
        }
    }
}
