/*
 * Exercises the account center and the floating ball against the test server. login creates a
 * server account with a token and signs it in through LoginHelper.verifyLoginToken. info then
 * opens the account center from the channel, builds MainActivity from the intent it started, and
 * moves from the mine page to the info page. Tests drive fragments through the shared page field,
 * using click to wait for a toast text or a fragment class on top, and check the server's stored
 * accounts and the SDK result entries.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.TestSupport;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.presentation.view.fragment.login.LoginHelper;
import com.galvafen.sdk.p.view.fragment.mcenter.mine.info.bind.wx.WxFragment;
import com.galvafen.sdk.p.view.fragment.mcenter.mine.info.update.VerifyPhoneFragment;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.InfoFragment;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind.AccountFragment;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind.IdCardFragment;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind.PhoneFragment;
import com.galvafen.sdk.view.MainActivity;
import com.galvafen.server.Accounts;
import com.galvafen.server.SdkServer;
import com.qld.cfxy.galvafen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {
    final List<String> results = new CopyOnWriteArrayList<>();
    final CoreInnerSDK sdk = CoreInnerSDK.getInstance();
    /**
     * View ids used on the info and binding pages: fields for name, phone, ID card and WeChat, the
     * account-binding row, and two submit buttons.
     */
    static final int NAME = R.drawable.xy_bkgd_1fc53d_radius_3, PHONE = R.drawable.splash_layout,
            ID_CARD = R.drawable.abc_seekbar_tick_mark_material, WX = R.drawable.xy_bkgd_ff7b39_fill_radius_4,
            ACCOUNT = R.drawable.xy_bkgd_2795fa_c4c4c4_fill_radius_22, SUBMIT = R.drawable.abc_ic_arrow_drop_right_black_24dp,
            ID_SUBMIT = R.drawable.abc_btn_switch_to_on_mtrl_00012;
    SdkServer server;
    Activity game;
    /**
     * Set by info and read by top, so info must run before top, click or type.
     */
    MainActivity page;

    @Before
    public void init() throws Exception {
        server = TestSupport.server();
        game = Robolectric.setupActivity(Activity.class);
        sdk.init(game, (code, msg) -> results.add(code + " " + msg));
        TestSupport.waitFor(() -> !results.isEmpty());
    }

    /** A new account, logged in by token. */
    Accounts.Account login(boolean guest) {
        // The token is t followed by the name, for example tac12345; registering it on the server
        // lets verifyLoginToken sign this account in.
        String name = "ac" + System.nanoTime() % 100000000;
        Accounts.Account a = server.accounts.create(name, Accounts.md5("secret1"), guest);
        server.tokens.put("t" + name, name);
        LoginHelper.verifyLoginToken(game, "t" + name);
        // Done only once the SDK user is this account, not a user left from before.
        TestSupport.waitFor(() -> sdk.getUser() != null && name.equals(sdk.getUser().getUserName()));
        return a;
    }

    Fragment info() {
        ChannelLoader.getChannel().showAccountCenter();
        // The account center starts MainActivity from the host activity, and the test builds that
        // activity itself from the started intent.
        TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> top() instanceof MineFragment);
        // The mine page must show the logged-in name before the test moves on.
        assertEquals(sdk.getUser().getUserName(), text(top(), R.id.mine_user_name));
        page.findViewById(R.id.mine_info).performClick();
        TestSupport.waitFor(() -> top() instanceof InfoFragment);
        return top();
    }

    Fragment top() {
        return page.getSupportFragmentManager().findFragmentById(R.drawable.abc_action_bar_item_background_material);
    }

    static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    /** Clicks on the top page; waits for the toast, or for a page of the class. */
    void click(int id, Object expect) {
        // Reset first so that a toast left from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        view(top(), id).performClick();
        // A Class expect is matched against the top fragment; any other value must equal the
        // latest toast text.
        TestSupport.waitFor(() -> expect instanceof Class ? ((Class<?>) expect).isInstance(top()) : expect.equals(ShadowToast.getTextOfLatestToast()));
    }

    void type(int id, String text) {
        ((TextView) view(top(), id)).setText(text);
    }

    @Test
    public void accountCenterShowsUserAndBindings() {
        Accounts.Account a = login(false);
        // Binding data is changed on the server account after login, and the info page reads it
        // when opened.
        a.phone = "13812345678";
        a.wx = "wx" + a.name;
        Fragment info = info();
        // The phone is masked to its first three and last four digits, so 13812345678 becomes
        // 138****5678; the unset ID card shows the unbound label.
        assertEquals(a.name + "138****5678未绑定wx" + a.name, text(info, NAME) + text(info, PHONE) + text(info, ID_CARD) + text(info, WX));
        // For a non-guest account the account-binding row is disabled.
        assertFalse(view(info, ACCOUNT).isEnabled());
    }

    @Test
    public void guestBindsAccount() {
        // The name is bd plus the guest uid; the two-letter name ab below falls outside the
        // six-to-twenty rule the toast states.
        String name = "bd" + login(true).uid;
        Fragment info = info();
        click(ACCOUNT, AccountFragment.class);
        type(NAME, "ab");
        click(SUBMIT, "账号为6-20位字母、数字或下划线");
        type(NAME, name);
        // The password field uses the same id as on the login page.
        type(R.drawable.loading, "123");
        click(SUBMIT, "密码为6-20位字符");
        type(R.drawable.loading, "secret2");
        // Toast texts must match exactly, punctuation included; this one ends in an ASCII
        // exclamation mark and the phone binding expects a full-width one.
        click(SUBMIT, "绑定成功!");
        TestSupport.waitFor(() -> top() == info);
        assertEquals(name, text(info, NAME));
        assertFalse(view(info, ACCOUNT).isEnabled());
        // The server stores the MD5 of the new password under the bound name.
        assertEquals(Accounts.md5("secret2"), server.accounts.byName.get(name).password);
    }

    @Test
    public void bindPhoneThenVerifyItFirst() {
        login(false);
        Fragment info = info();
        // For a non-negative nanoTime, tail has four digits from 1000 to 9999, so the phone has
        // eleven, for example 13755551234.
        String tail = "" + (1000 + System.nanoTime() % 9000), phone = "1375555" + tail;
        click(R.drawable.shape_toast_bg, PhoneFragment.class);
        // Submitting with no phone asks for one; seven digits are reported as wrong.
        click(SUBMIT, "请输入手机号码");
        type(PHONE, "1371234");
        click(SUBMIT, "手机号有误");
        type(PHONE, phone);
        TextView send = view(top(), R.drawable.abc_list_selector_background_transition_holo_light);
        send.performClick();
        // After sending, the button shows a count ending in s and stays disabled.
        TestSupport.waitFor(() -> send.getText().toString().endsWith("s") && !send.isEnabled());
        type(R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22, server.accounts.codes.get(phone));
        click(SUBMIT, "绑定成功！");
        TestSupport.waitFor(() -> top() == info);
        assertEquals("137****" + tail, text(info, PHONE));

        // Once a phone is bound, the same row opens a verification page for the current phone, and
        // only a correct code leads on to PhoneFragment.
        click(R.drawable.shape_toast_bg, VerifyPhoneFragment.class);
        click(R.id.verify_send, "验证码已发送");
        type(R.id.verify_code, "x");
        click(R.id.verify_submit, "验证码错误");
        type(R.id.verify_code, server.accounts.codes.get(phone));
        click(R.id.verify_submit, PhoneFragment.class);
    }

    @Test
    public void idCardGivesAgeScope() {
        login(false);
        Fragment info = info();
        click(R.drawable.abc_spinner_mtrl_am_alpha, IdCardFragment.class);
        type(NAME, "Tom");
        click(ID_SUBMIT, "请输入正确的姓名");
        type(NAME, "张三");
        type(ID_CARD, "1101");
        click(ID_SUBMIT, "请输入正确的身份证号码");
        // A birth date one year in the future passes the form's check, but verification fails and
        // the page stays.
        type(ID_CARD, "110101" + LocalDate.now().plusYears(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234");
        click(ID_SUBMIT, "认证失败请重新认证");
        assertEquals(IdCardFragment.class, top().getClass());
        // Twenty years back: 6, 8 and 4 characters make an 18-character ID.
        String id = "110101" + LocalDate.now().minusYears(20).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
        type(ID_CARD, id);
        click(ID_SUBMIT, "绑定成功");
        // Waits both for the return to the info page and for this exact result entry.
        TestSupport.waitFor(() -> top() == info && results.contains("1000054 user teenagers"));
        assertEquals(id, text(info, ID_CARD));
        // With the ID card bound, the same row now gives the phone-not-bound toast instead of
        // opening the form.
        click(R.drawable.abc_spinner_mtrl_am_alpha, "未绑定手机号！");
    }

    @Test
    public void weChatBindsOnce() {
        login(false).expireAward = true;
        Fragment info = info();
        click(R.drawable.xy_bkgd_password_selector, WxFragment.class);
        type(R.id.wx_account, "wx_tom");
        click(R.id.wx_submit, "绑定成功");
        TestSupport.waitFor(() -> top() == info);
        assertEquals("wx_tom", text(info, WX));
        // A second click on the bound WeChat row gives the no-rebinding toast instead of the form.
        click(R.drawable.xy_bkgd_password_selector, "暂不支持换绑微信，如有需要请联系客服！");
    }

    List<View> balls() {
        // Floating-ball roots are the window-manager views whose class is exactly FrameLayout;
        // subclasses do not count.
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().stream().filter(v -> v.getClass() == FrameLayout.class).toList();
    }

    static void touch(View v, int action, int x, int y) {
        // Down time, event time and meta state are all 0; only the action and coordinates matter
        // here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void floatingBallDragSnapHideAndTap() {
        login(false);
        ChannelLoader.getChannel().showFloatMenu();
        FrameLayout root = (FrameLayout) balls().get(0);
        ImageView icon = (ImageView) root.getChildAt(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels, size = params.width;
        touch(icon, MotionEvent.ACTION_DOWN, 10, 200);
        touch(icon, MotionEvent.ACTION_MOVE, width - 40, 300);
        // params.x follows the finger's travel: moving from 10 to width minus 40 gives width minus
        // 50.
        assertEquals(width - 50, params.x);
        touch(icon, MotionEvent.ACTION_UP, width - 40, 300);
        // Release snaps the window to the right edge, the screen width minus the ball width.
        assertEquals(width - size, params.x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five idle seconds the icon slides half its size into the edge and switches to
        // another drawable.
        assertEquals(size / 2, (int) icon.getX());
        assertEquals(R.dimen.highlight_alpha_material_light, shadowOf(icon.getDrawable()).getCreatedFromResId());

        touch(icon, MotionEvent.ACTION_DOWN, 20, 20);
        touch(icon, MotionEvent.ACTION_UP, 20, 20);
        // A tap without a drag puts the window at x 0 and opens the account center.
        assertEquals(0, params.x);
        TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(MainActivity.ACTION_ACCOUNT_CENTER, shadowOf(game).getNextStartedActivity().getIntExtra(MainActivity.MAIN_ACTION_MAKE, 0));
        ChannelLoader.getChannel().hideFloatMenu();
        // Hiding the menu removes the ball window.
        assertEquals(0, balls().size());
    }
}
