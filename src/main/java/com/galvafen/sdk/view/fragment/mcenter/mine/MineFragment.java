/*
 * Shows the current user's name and UID and opens the info, balance and exercise pages. setup
 * fills the two text views, then subscribes to the user-updated and user-changed events, which
 * redraw them only while the view is ready. onDestroyView drops both subscriptions, so the shared
 * event manager no longer calls into a released view. Taps are matched by resolved view id and
 * forwarded to FragmentNavigator with this fragment's id as the container.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine;

import android.view.View;
import android.widget.TextView;

import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.EventKeys;
import com.galvafen.sdk.p.view.fragment.mcenter.FragmentNavigator;
import com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.BalanceFragment;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.InfoFragment;
import com.galvafen.sdk.view.fragment.mcenter.mine.exercise.ExerciseListFragment;
import com.qld.cfxy.galvafen.R;

/**
 * 账号中心首页：当前用户与各功能入口。
 */
public class MineFragment extends FragmentSync implements View.OnClickListener, EventObjectManager.Event<Object> {
    @BindView(id = R.id.mine_user_name)
    private TextView userNameText;
    @BindView(id = R.id.mine_uid)
    private TextView uidText;
    @BindView(id = R.id.mine_info, clickable = true)
    private View infoItem;
    @BindView(id = R.id.mine_balance, clickable = true)
    private View balanceItem;
    @BindView(id = R.id.mine_exercise, clickable = true)
    private View exerciseItem;

    @Override
    public int getRootViewId() {
        return R.layout.xy_fragment_mine;
    }

    @Override
    public void setup() {
        // Draws once before subscribing, so the page shows current data even if no event ever
        // arrives.
        showUser();
        EventObjectManager.getInstance().subscribe(EventKeys.USER_UPDATED, this);
        EventObjectManager.getInstance().subscribe(EventKeys.USER_CHANGED, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventObjectManager.getInstance().unsubscribe(EventKeys.USER_UPDATED, this);
        EventObjectManager.getInstance().unsubscribe(EventKeys.USER_CHANGED, this);
    }

    private void showUser() {
        userNameText.setText(UserManager.getInstance().getUserExtend().getUserName());
        // The UID comes from getUserInfo and the name from getUserExtend, so both objects must
        // exist when this runs.
        uidText.setText("UID：" + UserManager.getInstance().getUserInfo().getSdkUserID());
    }

    @Override
    public void onEvent(Object msg) {
        // Events can arrive after the view is gone; skipping them keeps released text views
        // untouched.
        if (isViewReady()) {
            showUser();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(R.id.mine_info)) {
            // getId() is the id of the container holding this page, which tells the navigator
            // where to place the next page.
            FragmentNavigator.getInstance().navigateTo(InfoFragment.class, getId());
        } else if (v.getId() == ResourceUtils.getId(R.id.mine_balance)) {
            FragmentNavigator.getInstance().navigateTo(BalanceFragment.class, getId());
        } else if (v.getId() == ResourceUtils.getId(R.id.mine_exercise)) {
            FragmentNavigator.getInstance().navigateTo(ExerciseListFragment.class, getId());
        }
    }
}
