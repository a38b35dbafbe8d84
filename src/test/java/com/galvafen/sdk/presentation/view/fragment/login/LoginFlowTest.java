/*
 * Drives the SDK's login screens end to end under Robolectric against the test server from
 * TestSupport, checking toasts, fragments, server stores and the SDK result callback. init builds
 * a host activity, initialises the SDK with a callback that appends "code message" strings to
 * results, and sets the remote guest and real-name flags. Each page comes either from the intent a
 * channel login started on the host activity or from loginPage, and is then driven by view ids.
 * loggedIn and the conditions given to TestSupport.waitFor read the shared results list and the
 * server's requests, accounts and codes to tell when an asynchronous step has finished.
 */
package com.galvafen.sdk.presentation.view.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.TestSupport;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.view.fragment.authentication.AuthenticationFragment;
import com.galvafen.sdk.p.view.fragment.register.AgreementFragment;
import com.galvafen.sdk.p.view.fragment.register.SuccessFragment;
import com.galvafen.sdk.p.view.fragment.retrieve.ForgetPasswordWebFragment;
import com.galvafen.sdk.view.MainActivity;
import com.galvafen.server.Accounts;
import com.galvafen.server.SdkServer;
import com.qld.cfxy.galvafen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * The SDK callback writes this list and the tests read it through streams and contains; a
     * copy-on-write list lets a callback append during an iteration without disturbing it.
     */
    final List<String> results = new CopyOnWriteArrayList<>();
    final CoreInnerSDK sdk = CoreInnerSDK.getInstance();
    /**
     * View ids of the login page as the tests use them: the login button, the agreement checkbox,
     * the user name field and the password field.
     */
    static final int LOGIN = R.drawable.abc_textfield_search_activated_mtrl_alpha, AGREE = R.drawable.abc_btn_check_to_on_mtrl_015,
            NAME = R.drawable.abc_btn_check_material, PWD = R.drawable.loading;
    SdkServer server;
    Activity game;

    @Before
    public void init() throws Exception {
        server = TestSupport.server();
        game = Robolectric.setupActivity(Activity.class);
        sdk.init(game, (code, msg) -> results.add(code + " " + msg));
        // Waits for the first callback entry before any test touches the SDK.
        TestSupport.waitFor(() -> !results.isEmpty());
        // Defaults for every test are guest login offered and real-name check off;
        // guestLoginShowsAccountThenRealName changes both.
        sdk.getRemoteSetting().setGuest(1);
        sdk.getRemoteSetting().setCheckRealName(0);
    }

    MainActivity open(Intent intent) {
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> true);
        return page;
    }

    MainActivity loginPage() {
        return open(new Intent(game, MainActivity.class).putExtra(MainActivity.MAIN_ACTION_MAKE, MainActivity.ACTION_LOGIN));
    }

    static TextView view(Activity page, int id) {
        return page.findViewById(id);
    }

    static String text(Activity page, int id) {
        return view(page, id).getText().toString();
    }

    static void click(Activity page, int id) {
        page.findViewById(id).performClick();
    }

    static Fragment top(MainActivity page) {
        // The fragment now in the page's container, used to tell which screen is on top.
        return page.getSupportFragmentManager().findFragmentById(R.drawable.xy_bkgd_white_radius_half_b_10);
    }

    boolean loggedIn(String name) {
        // A login counts only if an entry starts with the LOGIN_SUCCESS code and a space, the
        // format init's callback uses, and its message holds the name in double quotes; for
        // example, name acc42 matches a message containing "acc42".
        return results.stream().anyMatch(r -> r.startsWith(Constant.Code.LOGIN_SUCCESS + " ") && r.contains("\"" + name + "\""));
    }

    void toast(String text) {
        // Only the latest toast is compared, so a matching toast still latest from before the
        // action ends the wait at once.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountLogin() {
        // nanoTime mod 100000000 adds up to eight digits, for example acc12345678, so repeated
        // runs against the same server seldom reuse a name.
        String name = "acc" + System.nanoTime() % 100000000;
        Accounts.Account account = server.accounts.create(name, Accounts.md5("secret1"), false);
        // With no saved login, the channel login starts MainActivity from the host activity, and
        // that started intent is the page opened here.
        ChannelLoader.getChannel().login();
        MainActivity page = open(shadowOf(game).getNextStartedActivity());
        view(page, NAME).setText(name);
        view(page, PWD).setText("secret1");
        // Request count taken before the two locally refused attempts; it is compared again after
        // them to show that neither reached the server.
        int sent = server.requests.size();
        click(page, LOGIN);
        // The first click, made without ticking the agreement, is refused with the agreement
        // toast.
        assertEquals("请阅读并同意《用户服务协议》及《隐私政策》", ShadowToast.getTextOfLatestToast());
        click(page, AGREE);
        view(page, PWD).setText("123");
        click(page, LOGIN);
        // "123" has three characters, below the six-to-twenty range the toast states.
        assertEquals("密码为6-20位字符", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests.size());

        // A wrong but well-formed password does go to the server, and its error toast leaves the
        // page open.
        view(page, PWD).setText("secret2");
        click(page, LOGIN);
        toast("账号或密码错误");
        assertFalse(page.isFinishing());
        view(page, PWD).setText("secret1");
        click(page, LOGIN);
        TestSupport.waitFor(() -> loggedIn(name));
        assertTrue(page.isFinishing());
        // Comparing the concatenated uid and token checks both fields in one assert.
        assertEquals(account.uid + account.token, sdk.getUser().getUid() + sdk.getUser().getToken());
        // A newly opened login page is prefilled with the last logged-in name.
        assertEquals(name, text(loginPage(), NAME));
    }

    @Test
    public void phoneLoginWithCountdown() {
        // For a non-negative nanoTime, 10000000 plus nanoTime mod 90000000 lies in 10000000 to
        // 99999999, so the number has eleven digits, for example 139 and 12345678 give
        // 13912345678.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        MainActivity page = loginPage();
        LoginFragment login = (LoginFragment) top(page);
        // Page 1 of the pager holds the phone and code form used below.
        login.viewPager.setCurrentItem(1);
        click(page, AGREE);
        view(page, R.drawable.splash_layout).setText(phone);
        click(page, R.drawable.abc_list_selector_background_transition_holo_light);
        // Sending the code disables the button and labels it with a count ending in s.
        TestSupport.waitFor(() -> !login.sendCodeButton.isEnabled());
        assertTrue(login.sendCodeButton.getText().toString().endsWith("s"));
        // Advancing the main looper 61 seconds runs past the countdown, after which the button is
        // enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(login.sendCodeButton.isEnabled());
        assertEquals("获取验证码", login.sendCodeButton.getText().toString());

        // The test server keeps the code it issued for each phone; appending 1 makes a wrong one.
        String code = server.accounts.codes.get(phone);
        view(page, R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22).setText(code + "1");
        click(page, LOGIN);
        toast("验证码错误");
        view(page, R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22).setText(code);
        click(page, LOGIN);
        TestSupport.waitFor(() -> loggedIn(phone));
    }

    @Test
    public void guestLoginShowsAccountThenRealName() {
        // With guest login turned off, the guest button is not shown.
        sdk.getRemoteSetting().setGuest(0);
        assertFalse(loginPage().findViewById(R.drawable.abc_scrubber_control_to_pressed_mtrl_005).isShown());
        sdk.getRemoteSetting().setGuest(1);
        sdk.getRemoteSetting().setCheckRealName(1);
        server.accounts.guests.clear();
        MainActivity page = loginPage();
        click(page, AGREE);
        click(page, R.drawable.abc_scrubber_control_to_pressed_mtrl_005);
        // The guest account shows on the success page with its generated name and password; the
        // wait also needs the notice view shown.
        TestSupport.waitFor(() -> top(page) instanceof SuccessFragment && view(page, R.drawable.xy_age_16).isShown());
        String name = text(page, NAME);
        String password = text(page, PWD);
        assertTrue(loggedIn(name));
        // The server holds the MD5 of the shown password, so the page displays the plain password.
        assertEquals(Accounts.md5(password), server.accounts.byName.get(name).password);

        click(page, R.drawable.abc_ic_star_black_48dp);
        TestSupport.waitFor(() -> top(page) instanceof AuthenticationFragment);
        // A Latin-letter name fails the real-name form's name check.
        view(page, R.id.auth_name).setText("Tom");
        click(page, R.id.auth_submit);
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        view(page, R.id.auth_name).setText("张三");
        // Ten digits fail the ID card check.
        view(page, R.id.auth_id_card).setText("1101011234");
        click(page, R.id.auth_submit);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // Birth date one day more than twelve years back, as yyyyMMdd; 110101, the date and 123X
        // make an 18-character ID for someone just past twelve.
        String birth = LocalDate.now().minusYears(12).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        view(page, R.id.auth_id_card).setText("110101" + birth + "123X");
        click(page, R.id.auth_submit);
        // The SDK reports this exact entry after verification, and the page then finishes.
        TestSupport.waitFor(() -> results.contains("1000052 user teenagers"));
        assertTrue(page.isFinishing());
    }

    /**
     * Opens the login page, switches to registration and submits the name with password secret9;
     * callers check the outcome themselves.
     */
    MainActivity register(String name) {
        MainActivity page = loginPage();
        click(page, R.drawable.xy_account_center_id_card_icon);
        TestSupport.waitFor(() -> page.findViewById(R.id.register_account) != null);
        view(page, R.id.register_account).setText(name);
        view(page, R.id.register_password).setText("secret9");
        click(page, R.id.register_submit);
        return page;
    }

    @Test
    public void registerShowsAccountAndLogsIn() {
        String name = "reg" + System.nanoTime() % 100000000;
        MainActivity page = register(name);
        TestSupport.waitFor(() -> top(page) instanceof SuccessFragment);
        // The success page shows back the name and password just registered.
        assertEquals(name + "secret9", text(page, NAME) + text(page, PWD));
        TestSupport.waitFor(() -> view(page, R.drawable.xy_age_16).isShown());
        assertEquals("账号密码已截图保存到相册", text(page, R.drawable.xy_age_16));
        // The first content-resolver insert goes to external images, the saved screenshot the
        // notice speaks of.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(page.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue(loggedIn(name));
        assertEquals(name, UserManager.getInstance().getUsername());
        click(page, R.drawable.abc_ic_star_black_48dp);
        assertTrue(page.isFinishing());
        // Registering the same name again is refused with the duplicate-account toast.
        register(name);
        toast("账号已存在");
    }

    /**
     * Runs in landscape so the forced portrait of the forgot-password page, and its undoing, can
     * be seen.
     */
    @Test
    @Config(qualifiers = "land")
    public void webPagesOpenAndClose() {
        MainActivity page = loginPage();
        // Kept to check that back returns to this same login fragment instance and shows it again.
        Fragment login = top(page);
        click(page, R.drawable.xy_bkgd_1e65a5_radius_half_t_10);
        TestSupport.waitFor(() -> top(page) instanceof AgreementFragment);
        assertEquals("用户服务协议", text(page, R.id.agreement_title));
        assertEquals("https://uc.vendor.example/agreement/service/app.html", shadowOf((WebView) page.findViewById(R.id.agreement_web)).getLastLoadedUrl());
        page.onBackPressed();
        TestSupport.waitFor(() -> top(page) == login && login.isVisible());
        click(page, R.drawable.xy_account_center_arrow_right);
        TestSupport.waitFor(() -> top(page) instanceof AgreementFragment);
        assertEquals("隐私政策", text(page, R.id.agreement_title));
        page.onBackPressed();

        click(page, R.drawable.abc_list_selector_background_transition_holo_dark);
        TestSupport.waitFor(() -> top(page) instanceof ForgetPasswordWebFragment);
        WebView web = page.findViewById(R.drawable.xy_bkgd_close_click);
        // The forgot-password web page loads with app_id=1001 and switches the activity to
        // portrait.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://assets.vendor-cdn.example/sdk-account/index.html?app_id=1001&"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        // Passing the close URL to the page's WebViewClient closes it the way web content would;
        // the login fragment returns and landscape is restored.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "galvafen://webview?where=WHERE_LOTTERY&what=WHAT_CLOSE_WEBVIEW&referer=");
        TestSupport.waitFor(() -> top(page) == login && login.isVisible());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void passwordEyeToggles() {
        MainActivity page = loginPage();
        // Whatever the first input type is, two toggles must bring it back.
        int hidden = view(page, PWD).getInputType();
        click(page, R.drawable.abc_list_divider_mtrl_alpha);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, view(page, PWD).getInputType());
        click(page, R.drawable.abc_list_divider_mtrl_alpha);
        assertEquals(hidden, view(page, PWD).getInputType());
    }

    @Test
    public void savedTokenLogsInAndBadTokenReopensLogin() {
        server.accounts.guests.clear();
        // Starts from a new guest login whose session the next channel login reuses.
        LoginHelper.guestLogin(game);
        TestSupport.waitFor(() -> sdk.getUser() != null && loggedIn(sdk.getUser().getUserName()));
        String name = sdk.getUser().getUserName();
        // Cleared so the next loggedIn check sees only the silent re-login.
        results.clear();
        ChannelLoader.getChannel().login();
        TestSupport.waitFor(() -> loggedIn(name));
        // No page was started, so the saved login succeeded without the login screen.
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        // A token the server rejects gives the expired-login toast and opens the login page.
        LoginHelper.verifyLoginToken(game, "bad");
        toast("登录已失效，请重新登录");
        assertEquals(MainActivity.ACTION_LOGIN, shadowOf(game).getNextStartedActivity().getIntExtra(MainActivity.MAIN_ACTION_MAKE, 0));

        // Logout clears the user and reports LOGOUT_SUCCESS; after it, a channel login opens the
        // login page again.
        ChannelLoader.getChannel().logout();
        assertEquals(null, sdk.getUser());
        assertTrue(results.contains(Constant.Code.LOGOUT_SUCCESS + " logout success"));
        ChannelLoader.getChannel().login();
        assertEquals(MainActivity.ACTION_LOGIN, shadowOf(game).getNextStartedActivity().getIntExtra(MainActivity.MAIN_ACTION_MAKE, 0));
    }
}
