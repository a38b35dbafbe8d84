/*
 * Walks the password recovery pages inside MainActivity's login flow against the shared server.
 * ForgetPasswordFragment looks up the account name and moves to VerifyPhoneNumberFragment when a
 * phone is bound, or to ContactCustomerFragment when none is. A verified SMS code leads to
 * ResetPasswordFragment. Setup opens the login page and pushes the forget page onto the back stack
 * over the hidden login fragment. Back presses and a successful reset must therefore return to
 * that same login fragment and leave the back stack empty.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.TestSupport;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.view.MainActivity;
import com.galvafen.server.Accounts;
import com.galvafen.server.SdkServer;
import com.qld.cfxy.galvafen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    static final int CONTAINER = R.drawable.xy_bkgd_white_radius_half_b_10, NAME = R.drawable.abc_btn_check_material,
            PWD = R.drawable.loading, NEXT = R.drawable.abc_vector_test, CODE = R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22;
    final List<String> results = new CopyOnWriteArrayList<>();
    SdkServer server;
    MainActivity page;
    Fragment login;

    @Before
    public void init() throws Exception {
        server = TestSupport.server();
        Activity game = Robolectric.setupActivity(Activity.class);
        CoreInnerSDK.getInstance().init(game, (code, msg) -> results.add(code + " " + msg));
        // Waits for the first init callback so the SDK is ready before any page sends requests.
        TestSupport.waitFor(() -> !results.isEmpty());
        page = Robolectric.buildActivity(MainActivity.class, new Intent(game, MainActivity.class)
                .putExtra(MainActivity.MAIN_ACTION_MAKE, MainActivity.ACTION_LOGIN)).setup().get();
        login = top();
        openForget();
    }

    /** 如登录页的调用方那样打开找回密码页。 */
    void openForget() {
        // Hiding the login fragment and adding to the back stack lets a pop restore the hidden
        // login page.
        page.getSupportFragmentManager().beginTransaction().hide(login).add(CONTAINER, new ForgetPasswordFragment())
                .addToBackStack(null).commit();
        TestSupport.waitFor(() -> top() instanceof ForgetPasswordFragment);
    }

    Fragment top() {
        return page.getSupportFragmentManager().findFragmentById(CONTAINER);
    }

    /** 当前页面的控件（登录页与找回密码页的控件 id 相同）。 */
    TextView view(int id) {
        return top().getView().findViewById(id);
    }

    void click(int id) {
        top().getView().findViewById(id).performClick();
    }

    void toast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    Accounts.Account account(String phone) {
        // The server stores md5 of "oldpass1", so that password logs in until a reset.
        Accounts.Account a = server.accounts.create("pf" + System.nanoTime() % 100000000, Accounts.md5("oldpass1"), false);
        a.phone = phone;
        return a;
    }

    void query(String name, Class<?> next) {
        view(NAME).setText(name);
        click(NEXT);
        TestSupport.waitFor(() -> next.isInstance(top()));
    }

    /** 发送验证码并提交打印出的验证码，进入重置密码页。 */
    void sendCodeAndVerify(String phone) {
        VerifyPhoneNumberFragment verify = (VerifyPhoneNumberFragment) top();
        verify.sendCodeButton.performClick();
        // A disabled send button shows the request went through, and only then is the server's
        // code for the phone read.
        TestSupport.waitFor(() -> !verify.sendCodeButton.isEnabled());
        view(CODE).setText(server.accounts.codes.get(phone));
        click(NEXT);
        TestSupport.waitFor(() -> top() instanceof ResetPasswordFragment);
    }

    void backTo(Fragment shown) {
        page.onBackPressed();
        TestSupport.waitFor(() -> top() == shown && shown.isVisible());
    }

    @Test
    public void boundPhoneResetsPassword() {
        // "137" plus a number from 10000000 to 99999999 makes an 11-digit phone that differs per
        // run.
        String phone = "137" + (10000000 + System.nanoTime() % 90000000);
        Accounts.Account a = account(phone);
        query(a.name, VerifyPhoneNumberFragment.class);
        // The bound phone is masked to its first three digits, four stars and the digits from
        // index 7, so 13712345678 shows as 137****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), view(R.drawable.splash_layout).getText().toString());
        VerifyPhoneNumberFragment verify = (VerifyPhoneNumberFragment) top();
        verify.sendCodeButton.performClick();
        TestSupport.waitFor(() -> verify.sendCodeButton.getText().toString().endsWith("s后重新发送"));
        String code = server.accounts.codes.get(phone);
        // Appending "1" makes the code wrong.
        view(CODE).setText(code + "1");
        click(NEXT);
        toast("验证码错误");
        // Advancing the main looper 61 seconds runs out the resend countdown, so the button
        // returns to its initial text and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", verify.sendCodeButton.getText().toString());
        assertTrue(verify.sendCodeButton.isEnabled());

        sendCodeAndVerify(phone);
        view(PWD).setText("newpass1");
        view(R.drawable.notification_action_background).setText("newpass2");
        click(R.drawable.xy_account_center_id_card_icon2);
        // The mismatch toast is shown at once, without any request, so no wait is needed.
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        view(R.drawable.notification_action_background).setText("newpass1");
        click(R.drawable.xy_account_center_id_card_icon2);
        toast("密码重置成功，请重新登录");
        // A successful reset pops every recovery page and shows the original login fragment again.
        TestSupport.waitFor(() -> top() == login && login.isVisible());
        assertEquals(0, page.getSupportFragmentManager().getBackStackEntryCount());

        // A fresh login page must prefill the account name whose password was just reset.
        page = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.MAIN_ACTION_MAKE, MainActivity.ACTION_LOGIN)).setup().get();
        assertEquals(a.name, view(NAME).getText().toString());
        click(R.drawable.abc_btn_check_to_on_mtrl_015);
        view(PWD).setText("oldpass1");
        click(R.drawable.abc_textfield_search_activated_mtrl_alpha);
        // The old password is rejected and the new one logs in, which is reported through the init
        // callback with the account name.
        toast("账号或密码错误");
        view(PWD).setText("newpass1");
        click(R.drawable.abc_textfield_search_activated_mtrl_alpha);
        TestSupport.waitFor(() -> results.stream().anyMatch(r -> r.startsWith(Constant.Code.LOGIN_SUCCESS + " ") && r.contains(a.name)));
    }

    @Test
    public void noPhoneLeadsToCustomerService() {
        // A nanoTime-based name that no account uses yields the missing-account toast.
        view(NAME).setText("nobody" + System.nanoTime() % 100000000);
        click(NEXT);
        toast("账号不存在");
        String name = account(null).name;
        query(name, ContactCustomerFragment.class);
        assertTrue(view(R.drawable.abc_ic_menu_selectall_mtrl_alpha).getText().toString().contains("账号" + name + "未绑定手机"));
        click(R.drawable.abc_ic_clear_material);
        // The contact link opens the server's support customerChatUrl with ACTION_VIEW.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.setting.getJSONObject("support").getString("customerChatUrl"), browser.getDataString());
    }

    @Test
    public void backPopsEachPage() {
        Fragment forget = top();
        String phone = "136" + (10000000 + System.nanoTime() % 90000000);
        query(account(phone).name, VerifyPhoneNumberFragment.class);
        // Back from the verify page shows the same forget fragment, which still holds the typed
        // name, so NEXT queries it again without retyping.
        backTo(forget);
        click(NEXT);
        TestSupport.waitFor(() -> top() instanceof VerifyPhoneNumberFragment);
        sendCodeAndVerify(phone);
        // Back from the reset page skips the verify and forget pages and goes straight to login.
        backTo(login);

        openForget();
        query(account(null).name, ContactCustomerFragment.class);
        backTo(login);
        openForget();
        backTo(login);
        // Every path must leave the back stack empty once login is shown again.
        assertEquals(0, page.getSupportFragmentManager().getBackStackEntryCount());
    }
}
