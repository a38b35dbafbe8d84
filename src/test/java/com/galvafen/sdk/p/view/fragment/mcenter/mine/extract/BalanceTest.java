/*
 * Exercises the balance page of the account center against the shared server. Each test logs in a
 * fresh account and reaches the page through showAccountCenter, MineFragment and the mine_balance
 * button. The tests cover the withdraw button's gates and a successful withdrawal, the paged
 * withdrawal records with load-more, refresh, event-driven reload and an expired login, the
 * earnings list with an empty record view, and the nested scrolling of
 * ExtractNestedParentLinearLayout. Helpers find the top fragment in the page container and the two
 * tabs by the FragmentPagerAdapter tag "android:switcher:<pager id>:<index>": tab 0 holds earnings
 * entries and tab 1 holds withdrawal records.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.TestSupport;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.view.EventKeys;
import com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.withdrawal.WithdrawalKindFragment;
import com.galvafen.sdk.presentation.view.fragment.login.LoginHelper;
import com.galvafen.sdk.ui.widget.ExtractNestedParentLinearLayout;
import com.galvafen.sdk.view.MainActivity;
import com.galvafen.sdk.view.fragment.mcenter.mine.MineFragment;
import com.galvafen.server.Accounts;
import com.galvafen.server.SdkServer;
import com.galvafen.server.Wallet;
import com.qld.cfxy.galvafen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    /**
     * ROWS is the record list view, whose first child holds one view per record. STATUS is the
     * status label inside each row.
     */
    static final int ROWS = R.drawable.abc_ic_menu_paste_mtrl_am_alpha, STATUS = R.drawable.xy_bkgd_ededed_white_fill_selector;
    SdkServer server;
    Activity game;
    MainActivity page;
    Accounts.Account account;

    @Before
    public void login() throws Exception {
        server = TestSupport.server();
        game = Robolectric.setupActivity(Activity.class);
        CoreInnerSDK.getInstance().init(game, (code, msg) -> { });
        TestSupport.waitFor(() -> ChannelLoader.getChannel() != null);
        // Taking nanoTime modulo 10^8 keeps account names distinct on the shared server. The token
        // "t" + name maps to the account, and login is done once the SDK's user carries that name.
        String name = "bl" + System.nanoTime() % 100000000;
        account = server.accounts.create(name, "x", false);
        server.tokens.put("t" + name, name);
        LoginHelper.verifyLoginToken(game, "t" + name);
        TestSupport.waitFor(() -> CoreInnerSDK.getInstance().getUser() != null && name.equals(CoreInnerSDK.getInstance().getUser().getUserName()));
    }

    /** From the account center's MineFragment to the balance page. */
    BalanceFragment open() {
        ChannelLoader.getChannel().showAccountCenter();
        // Peeking leaves the intent queued for getNextStartedActivity on the next line.
        TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> top() instanceof MineFragment);
        page.findViewById(R.id.mine_balance).performClick();
        TestSupport.waitFor(() -> top() instanceof BalanceFragment);
        return (BalanceFragment) top();
    }

    Fragment top() {
        return page.getSupportFragmentManager().findFragmentById(R.drawable.abc_action_bar_item_background_material);
    }

    Fragment tab(int i) {
        return page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.drawable.xy_bkgd_side_bar_switch_selector + ":" + i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Resets toasts first so a stale toast cannot satisfy the wait. expect is either a fragment
     * class that the top fragment must become, or the toast text to wait for.
     */
    void click(int id, Object expect) {
        ShadowToast.reset();
        top().getView().findViewById(id).performClick();
        TestSupport.waitFor(() -> expect instanceof Class ? ((Class<?>) expect).isInstance(top()) : expect.equals(ShadowToast.getTextOfLatestToast()));
    }

    ViewGroup rows() {
        return (ViewGroup) ((ViewGroup) tab(1).getView().findViewById(ROWS)).getChildAt(0);
    }

    /** Swipes the record list down (refresh) or up (load more) after scrolling it to that end. */
    void swipe(int dy) {
        View list = tab(1).getView().findViewById(ROWS);
        // A downward swipe (dy > 0, refresh) starts with the list at the top. An upward swipe
        // (load more) starts with the list scrolled far to 100000, so its parent sees the list at
        // that end before the touch goes from y 300 to 300 + dy.
        list.scrollTo(0, dy > 0 ? 0 : 100000);
        View layout = (View) list.getParent();
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    void records(int from, int to) {
        for (int i = from; i < to; i++) {
            // Record i gets amount "i.00", status code i % 6 + 1 (1 to 6) and createTime
            // 1700000000 + i seconds. Each record is inserted at index 0, so the highest i comes
            // first.
            Wallet.Entry e = Wallet.entry("提现" + i, i + ".00", i % 6 + 1);
            e.createTime = 1700000000L + i;
            Wallet.list(server.wallet.withdrawals, account.uid).add(0, e);
        }
    }

    @Test
    public void balanceWithdrawGatesAndBack() {
        // A balance of 12.5 is expected to render as "￥12.50".
        account.balance = 12.5;
        open();
        assertEquals("￥12.50", text(top().getView(), R.drawable.abc_ab_share_pack_mtrl_alpha));
        // The gates are checked in order. Without the award flag the first toast shows; once
        // setExpireAward is set, the missing WeChat binding gives the second toast. Only with both
        // set does the kind page open.
        click(R.drawable.xy_bkgd_e02020_c4c4c4_radius_22, "未开启红包活动！");
        UserEntity.UserExtend2 extend = UserManager.getInstance().getUserExtend2();
        extend.setExpireAward(true);
        click(R.drawable.xy_bkgd_e02020_c4c4c4_radius_22, "请绑定微信后提现！");
        extend.setBindWx(true);
        // The server-side account gets the same two flags so the withdrawal request is accepted.
        account.expireAward = true;
        account.wx = "wx";
        click(R.drawable.xy_bkgd_e02020_c4c4c4_radius_22, WithdrawalKindFragment.class);
        ViewGroup kinds = top().getView().findViewById(R.id.withdrawal_kinds);
        ShadowToast.reset();
        // Choosing the second kind submits a withdrawal. The page returns with one record and the
        // balance falls from 12.50 to 7.50, so this kind withdraws 5.00.
        kinds.getChildAt(1).performClick();
        TestSupport.waitFor(() -> top() instanceof BalanceFragment && rows().getChildCount() == 1);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("￥7.50", text(top().getView(), R.drawable.abc_ab_share_pack_mtrl_alpha));
        // Going back lands on MineFragment, and reopening the balance page must still list the one
        // record.
        click(R.drawable.abc_btn_radio_material, MineFragment.class);
        page.findViewById(R.id.mine_balance).performClick();
        TestSupport.waitFor(() -> top() instanceof BalanceFragment && rows().isShown() && rows().getChildCount() == 1);

        // Hosted alone in a bare FragmentActivity, BalanceFragment handles back itself:
        // onBackPressed returns true and finishes that activity.
        FragmentActivity alone = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout container = new FrameLayout(alone);
        container.setId(R.drawable.abc_edit_text_material);
        alone.setContentView(container);
        BalanceFragment balance = new BalanceFragment();
        alone.getSupportFragmentManager().beginTransaction().add(container.getId(), balance).commit();
        TestSupport.waitFor(balance::isViewReady);
        assertTrue(balance.onBackPressed() && alone.isFinishing());
    }

    @Test
    public void withdrawalRecordsPageRefreshAndFail() {
        records(0, 12);
        open();
        // Twelve records exist but the first page shows ten.
        TestSupport.waitFor(() -> rows().getChildCount() == 10);
        String[] states = {"审核中", "审核成功", "审核失败", "转账中", "转账失败", "转账成功"};
        String[] colours = {"#FF7B39", "#52C41A", "#E02020", "#FF7B39", "#E02020", "#52C41A"};
        for (int i = 0; i < 6; i++) {
            View row = rows().getChildAt(i);
            // Rows are newest first, so row i holds record 11 - i. Its status code is n % 6 + 1,
            // which maps to states[n % 6]. For example, row 0 is record 11, with 11 % 6 = 5, the
            // last state and colour. The time is formatted in the default zone and the amount is
            // prefixed with "-".
            int n = 11 - i;
            assertEquals("提现" + n + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((1700000000L + n) * 1000)) + "-" + n + ".00",
                    text(row, R.drawable.xy_bkgd_f1f1f1_radius_30) + text(row, R.drawable.xy_bkgd_exercise_introduction_click) + text(row, R.drawable.xy_bkgd_e61212_radius_3));
            TextView status = row.findViewById(STATUS);
            assertEquals(states[n % 6], status.getText().toString());
            assertEquals(Color.parseColor(colours[n % 6]), status.getCurrentTextColor());
        }
        // Load-more at the bottom brings in the remaining two, giving 12.
        swipe(-300);
        TestSupport.waitFor(() -> rows().getChildCount() == 12);
        // Record 12 is added. A refresh returns to a first page of ten with record 12 on top, and
        // 12 % 6 = 0 gives the first state.
        records(12, 13);
        swipe(300);
        TestSupport.waitFor(() -> rows().getChildCount() == 10 && text(rows().getChildAt(0), STATUS).equals("审核中"));
        records(13, 14);
        // The WITHDRAWAL_CHANGED event reloads the list without a swipe. Record 13 is then on top,
        // and 13 % 6 = 1 gives the second state.
        EventObjectManager.getInstance().issue(EventKeys.WITHDRAWAL_CHANGED, null);
        TestSupport.waitFor(() -> text(rows().getChildAt(0), STATUS).equals("审核成功"));
        // Dropping the token makes the server reject the next load-more. The expired-login toast
        // shows and the list keeps its ten rows.
        server.tokens.remove(account.token);
        ShadowToast.reset();
        swipe(-300);
        TestSupport.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, rows().getChildCount());
    }

    @Test
    public void waterEntriesAndEmptyRecords() {
        // Two earnings are listed newest first, so 签到奖励 appears on top as +1.00. The record tab
        // has its list at child 0, hidden when there are no records, and the empty text at child
        // 1.
        server.wallet.earn(account, "红包奖励", 0.3);
        server.wallet.earn(account, "签到奖励", 1);
        open();
        TestSupport.waitFor(() -> ((ViewGroup) tab(0).getView().findViewById(R.id.water_list)).getChildCount() == 2
                && ((ViewGroup) tab(1).getView()).getChildCount() == 2);
        View first = ((ViewGroup) tab(0).getView().findViewById(R.id.water_list)).getChildAt(0);
        assertEquals("签到奖励+1.00", text(first, R.id.water_title) + text(first, R.id.water_amount));
        ViewGroup records = (ViewGroup) tab(1).getView();
        assertEquals("暂无数据", ((TextView) records.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, records.getChildAt(0).getVisibility());
    }

    @Test
    public void rootScrollsHeaderAwayFadesScrimAndSnaps() {
        ExtractNestedParentLinearLayout root = (ExtractNestedParentLinearLayout) ((ViewGroup) open().getView()).getChildAt(0);
        View scrim = root.findViewById(R.drawable.abc_scrubber_primary_mtrl_alpha);
        // The scrim's height is the distance the header can scroll away.
        int range = scrim.getHeight();
        root.requestLayout();
        TestSupport.waitFor(() -> !root.isLayoutRequested());
        // The root is taller than its parent by range, so once the header scrolls off, the rest
        // still fills the parent.
        assertEquals(((View) root.getParent()).getHeight() + range, root.getHeight());
        int[] consumed = new int[2];
        // A pre-scroll of range / 4 is fully consumed, and the scrim alpha falls linearly to 1 -
        // 1/4 = 0.75.
        root.onNestedPreScroll(null, 0, range / 4, consumed);
        assertEquals(range / 4, consumed[1]);
        assertEquals(0.75f, scrim.getAlpha(), 0.02f);
        // Stopping below half the range snaps the root back to 0.
        root.onStopNestedScroll(null);
        assertEquals(0, root.getScrollY());
        // After the full range the scrim is transparent, and a further upward pre-scroll of 10
        // consumes nothing.
        root.onNestedPreScroll(null, 0, range, consumed);
        assertEquals(range, root.getScrollY());
        assertEquals(0f, scrim.getAlpha(), 0f);
        consumed[1] = 0;
        root.onNestedPreScroll(null, 0, 10, consumed);
        assertEquals(0, consumed[1]);
        // An unconsumed scroll of -range / 2 + 1 leaves the root just past half. For example, with
        // range 200 scrollY becomes 101, so stopping snaps it to the full range again.
        root.onNestedScroll(null, 0, 0, 0, -range / 2 + 1);
        root.onStopNestedScroll(null);
        assertEquals(range, root.getScrollY());
    }
}
