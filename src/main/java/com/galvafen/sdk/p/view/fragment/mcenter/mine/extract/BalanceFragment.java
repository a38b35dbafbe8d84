/*
 * Shows the user's total balance above a two-tab pager of income/expense details and withdrawal
 * records, and controls when a withdrawal may start. setup() reads the current balance from
 * UserManager and builds the tabs. A BalanceEventListener, subscribed from onCreate until
 * onDestroy, keeps the label current when user-extend data changes. Clicks and back presses route
 * through FragmentNavigator into containerId, which setup picks by whether the screen runs
 * standalone, so setup must run before either can navigate correctly.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.AccountBindChecker;
import com.galvafen.sdk.p.view.EventKeys;
import com.galvafen.sdk.p.view.TabFragmentPagerAdapter;
import com.galvafen.sdk.p.view.fragment.mcenter.FragmentNavigator;
import com.galvafen.sdk.view.fragment.mcenter.mine.MineFragment;
import com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.record.WithdrawalRecordFragment;
import com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.water.WaterRecordFragment;
import com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.withdrawal.WithdrawalKindFragment;
import com.galvafen.sdk.p.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class BalanceFragment extends FragmentSync implements View.OnClickListener {
    @BindView(id = R.drawable.abc_ab_share_pack_mtrl_alpha)
    TextView balanceText;
    @BindView(id = R.drawable.abc_btn_radio_material, clickable = true)
    private View backButton;
    @BindView(id = R.drawable.xy_bkgd_e02020_c4c4c4_radius_22, clickable = true)
    private View withdrawButton;
    @BindView(id = R.drawable.xy_bkgd_side_bar_switch_selector)
    private ViewPager viewPager;
    @BindView(id = R.drawable.xy_bkgd_white_e3ecf2_fill_radius_17)
    private PagerSlidingTabStrip tabStrip;
    private TabFragmentPagerAdapter pagerAdapter;
    /**
     * Holds the same listener instance for its whole lifetime, because unsubscribe in onDestroy
     * must be passed the object that onCreate subscribed.
     */
    private EventObjectManager.Event<UserEntity.UserExtend2> balanceListener = new BalanceEventListener(this);
    /**
     * Stays 0 until setup() assigns it, so navigation depends on setup having run.
     */
    private int containerId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing in onCreate and unsubscribing in onDestroy ties event delivery to the
        // fragment's lifetime. Events that arrive while no view exists are dropped by the
        // listener's isViewReady check.
        EventObjectManager.getInstance().subscribe(EventKeys.USER_EXTEND_CHANGED, balanceListener);
    }

    @Override
    public void onDestroy() {
        EventObjectManager.getInstance().unsubscribe(EventKeys.USER_EXTEND_CHANGED, balanceListener);
        super.onDestroy();
    }

    @Override
    public int getRootViewId() {
        return R.id.action_bar_subtitle;
    }

    @Override
    public void setup() {
        // The page container depends on whether this screen runs standalone or inside the
        // account center; it is passed to every switchFragment call.
        containerId = isStandalone() ? ResourceUtils.getId(R.drawable.abc_edit_text_material) : ResourceUtils
                .getId(R.drawable.abc_action_bar_item_background_material);
        UserEntity.UserExtend2 userExtend = UserManager.getInstance().getUserExtend2();
        // Shows the balance known at setup time. Later changes arrive only through
        // balanceListener.
        balanceText.setText(String.format("￥%.2f", userExtend.getTotalBalance()));
        // Titles are matched to fragments by index, so the first tab is income/expense details and
        // the second is withdrawal records; keep both arrays in the same order.
        String[] tabMenu = new String[]{"收支细明", "提现记录"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new WaterRecordFragment());
        fragments.add(new WithdrawalRecordFragment());
        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), tabMenu, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getId(R.drawable.xy_bkgd_e02020_c4c4c4_radius_22)) {
            UserEntity.UserExtend2 userExtend = UserManager.getInstance().getUserExtend2();
            // The activity flag is checked before binding, so a user who fails both checks sees
            // only the first message. Each failure shows a toast and returns without navigating.
            if (!userExtend.isExpireAward()) {
                Toast.makeText(getActivity(), "未开启红包活动！", Toast.LENGTH_SHORT).show();
                return;
            } else if (!AccountBindChecker.isBound(3)) {
                Toast.makeText(getActivity(), "请绑定微信后提现！", Toast.LENGTH_SHORT).show();
                return;
            }
            FragmentNavigator.getInstance().switchFragment(WithdrawalKindFragment.class, containerId);
        } else if (id == ResourceUtils.getId(R.drawable.abc_btn_radio_material)) {
            // The back button and the system back press (when not standalone) both return to
            // MineFragment with the extra true argument.
            FragmentNavigator.getInstance().switchFragment(MineFragment.class, containerId, true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Standalone, the whole activity closes; embedded, it navigates back inside the account
        // center. Either way it returns true, so the back press is always treated as handled.
        if (isStandalone()) {
            getActivity().finish();
        } else {
            FragmentNavigator.getInstance().switchFragment(MineFragment.class, containerId, true);
        }
        return true;
    }
}
