/*
 * Two-tab login screen, account/password and phone/SMS code, with links to registration, password
 * recovery and the agreement pages. initData inflates both pages into the ViewPager and injects
 * their views. It also pre-fills the remembered account, queues an idle handler that restores the
 * last used tab, and registers a preference listener that tracks username changes. onClick
 * dispatches each tappable view by id; login clicks need the agreement check selected, validate
 * input, then post a request whose callback finishes or advances the flow. onDestroy unregisters
 * the listener and cancels any running code countdown.
 */
package com.galvafen.sdk.presentation.view.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.encryption.MD5;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.utlis.inject.ViewInjector;
import com.galvafen.sdk.presentation.view.ViewPagerAdapter;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.p.view.fragment.register.AgreementFragment;
import com.galvafen.sdk.p.view.fragment.register.RegisterFragment;
import com.galvafen.sdk.p.view.fragment.retrieve.ForgetPasswordWebFragment;
import com.galvafen.sdk.p.view.fragment.retrieve.IntentKeys;
import com.galvafen.sdk.p.widget.PagerSlidingTabStrip;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Preference key for the index of the tab last used to log in: 0 for account, 1 for phone. A
     * login attempt that passes validation stores the page index, and opening registration stores
     * 0.
     */
    public static final String CACHE_LOGIN_TYPE_KEY = "CACHE_LOGIN_TYPE";

    /**
     * Tab to restore. It is read from preferences in initData and applied later by
     * LoginIdleHandler, which reads this field and viewPager directly.
     */
    int loginType = 0;
    /**
     * Left package-private because UsernameChangeListener rewrites its text when the saved
     * username changes.
     */
    @BindView(id = R.drawable.abc_btn_check_material) EditText usernameEdit;
    @BindView(id = R.drawable.loading) private EditText passwordEdit;
    @BindView(id = R.drawable.abc_list_divider_mtrl_alpha, clickable = true) private View passwordToggle;
    @BindView(id = R.drawable.splash_layout) private EditText phoneEdit;
    @BindView(id = R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22) private EditText codeEdit;
    @BindView(id = R.drawable.abc_list_selector_background_transition_holo_light, clickable = true) Button sendCodeButton;
    @BindView(id = R.drawable.xy_arrow_left)
    private PagerSlidingTabStrip tabStrip;
    @BindView(id = R.drawable.abc_switch_thumb_material)
    ViewPager viewPager;
    @BindView(id = R.drawable.abc_textfield_search_activated_mtrl_alpha, clickable = true) private View loginButton;
    @BindView(id = R.drawable.xy_account_center_id_card_icon, clickable = true) private View registerLink;
    @BindView(id = R.drawable.abc_list_selector_background_transition_holo_dark, clickable = true) private View forgetPasswordLink;

    /**
     * Its selected state serves as the acceptance flag. Each tap flips it, and both the login and
     * guest buttons are refused while it is unselected.
     */
    @BindView(id = R.drawable.abc_btn_check_to_on_mtrl_015, clickable = true) private View agreementCheck;
    @BindView(id = R.drawable.xy_bkgd_1e65a5_radius_half_t_10, clickable = true) private View userAgreementView;
    @BindView(id = R.drawable.xy_account_center_arrow_right, clickable = true) private View privacyPolicyView;
    @BindView(id = R.drawable.abc_scrubber_control_to_pressed_mtrl_005, clickable = true) private View guestButton;

    private CountDownTimer countDownTimer;
    /**
     * Read once when the fragment object is created, and initData shows the guest button only when
     * this equals 1. A later change to the remote setting therefore needs a new instance.
     */
    private int guestSetting = CoreInnerSDK.getInstance().getRemoteSetting().getGuest();
    /**
     * Format template for the password-recovery page. onClick fills its seven placeholders in
     * order with app id, app key, channel id, API version, SDK version, package id and a callback.
     */
    private final String forgetPasswordUrl = "https://assets.vendor-cdn.example/sdk-account/index.html?app_id=%s&appKey=%s&channel=%s&api_version=%s&sdk_version=%s&package_id=%s&callback=%s&limit=1";

    // Restores the last used login page once the queue is idle
    MessageQueue.IdleHandler idleHandler = new LoginIdleHandler(this);

    // Watch username change
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new UsernameChangeListener(this);

    @Override
    public int getAlertViewId() {
        return R.id.agreement_check;
    }

    @Override
    public boolean isDismissable() {
        // True only while UserManager reports no saved token, so the dialog cannot be dismissed
        // once a token exists.
        return UserManager.getInstance().getSavedToken() == null;
    }

    @Override
    public boolean isBackAllowed() {
        return !isRoot();
    }

    @Override
    public void initData() {
        // Defaults to 0, the account tab, when nothing is stored.
        loginType = GalvaFenSharedPUtils.getInt(getContext(), CACHE_LOGIN_TYPE_KEY, 0);
        View accountPage = LayoutInflater.from(getContext()).inflate(ResourceUtils.getId(R.id.all), null);
        View phonePage = LayoutInflater.from(getContext()).inflate(ResourceUtils.getId(R.id.always), null);
        // Titles and pages share indices: 0 is account login and 1 is phone login, the same values
        // kept under CACHE_LOGIN_TYPE_KEY.
        String[] pageTitles = {"账号登录", "手机登录"};
        View[] pages = {accountPage, phonePage};
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages, pageTitles);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // bind the views inside both pages
        ViewInjector.inject(this, accountPage);
        ViewInjector.inject(this, phonePage);

        usernameEdit.setHint("请输入账号/手机号码");
        // populate account input
        String savedAccount = UserManager.getInstance().getUsername();
        // The remembered account fills only the field of the last used tab, with the cursor after
        // its last character. A loginType other than 0 or 1 leaves both fields empty. Example: a
        // saved mobile number with loginType 1 goes into phoneEdit.
        if (!StringUtils.isEmpty(savedAccount)) {
            if (loginType == 0) {
                usernameEdit.setText(savedAccount);
                usernameEdit.setSelection(savedAccount.length());
            } else if (loginType == 1) {
                phoneEdit.setText(savedAccount);
                phoneEdit.setSelection(savedAccount.length());
            }
        }

        guestButton.setVisibility(guestSetting == 1 ? View.VISIBLE : View.GONE);
        // Tab restoration is deferred to this thread's next idle moment instead of being done
        // here. LoginIdleHandler compares loginType with the pager's child count, which counts
        // only pages already added, and returns false so it runs once.
        Looper.myQueue().addIdleHandler(idleHandler);
        // Paired with removeChangeListener in onDestroy; between the two, a change to the saved
        // username overwrites usernameEdit.
        GalvaFenSharedPUtils.addChangeListener(getContext(), prefsListener);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Password toggle, where the toggle's selected state means the text is shown. Example:
        // while unselected, a tap switches to VISIBLE_PASSWORD input and selects it; the next tap
        // restores masked input and unselects it.
        if (id == ResourceUtils.getId(R.drawable.abc_list_divider_mtrl_alpha)) {
            boolean visible = v.isSelected();
            passwordEdit.setInputType(visible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            v.setSelected(!visible);
            // arrange selection
            passwordEdit.setSelection(passwordEdit.getText().length());

        } else if (id == ResourceUtils.getId(R.drawable.abc_list_selector_background_transition_holo_light)) {
            String phone = phoneEdit.getText().toString();
            // The code is requested only for a number InputValidator accepts. The countdown starts
            // later, from SendCodeCallback, once the server reports success.
            if (InputValidator.checkPhone(getActivity(), phone)) {
                requestLoginCode(phone);
            }
        } else if (id == ResourceUtils.getId(R.drawable.abc_btn_check_to_on_mtrl_015)) {
            agreementCheck.setSelected(!agreementCheck.isSelected());
        } else if (id == ResourceUtils.getId(R.drawable.xy_bkgd_1e65a5_radius_half_t_10)) {
            // The agreement page is added over a hidden, not removed, login fragment and recorded
            // on the back stack, so Back shows this screen again with its input kept.
            // commitAllowingStateLoss lets the commit run even after state was saved.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.add(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10),
                    AgreementFragment.newInstance("用户服务协议", "https://uc.vendor.example/agreement/service/app.html"));
            transaction.addToBackStack(AgreementFragment.class.getName());
            transaction.commitAllowingStateLoss();
        } else if (id == ResourceUtils.getId(R.drawable.xy_account_center_arrow_right)) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.add(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10),
                    AgreementFragment.newInstance("隐私政策", "https://uc.vendor.example/agreement/privacy/app.html"));
            transaction.addToBackStack(AgreementFragment.class.getName());
            transaction.commitAllowingStateLoss();
        } else if (id == ResourceUtils.getId(R.drawable.abc_textfield_search_activated_mtrl_alpha)
                || id == ResourceUtils.getId(R.drawable.abc_scrubber_control_to_pressed_mtrl_005)) {
            // Both the login and guest buttons pass this gate. Without acceptance, only a toast
            // asking the user to accept both documents appears.
            if (!agreementCheck.isSelected()) {
                Toast.makeText(getActivity(), "请阅读并同意《用户服务协议》及《隐私政策》", Toast.LENGTH_SHORT).show();
            }else {
                if (id == ResourceUtils.getId(R.drawable.abc_scrubber_control_to_pressed_mtrl_005)) {
                    loginAsGuest();
                } else {
                    // The visible pager page decides between account and phone login.
                    int pageId = viewPager.getCurrentItem();
                    // 账号登录
                    if (pageId == 0) {
                        String username = usernameEdit.getText().toString();
                        String password = passwordEdit.getText().toString();
                        if (InputValidator.checkAccount(getActivity(), username) && InputValidator.checkPassword(getActivity(), password)) {
                            // This only posts the request, and pageId is stored right after,
                            // whatever the server later answers. A failed local validation returns
                            // before storing it.
                            loginWithAccount(username, password);
                        } else {
                            return;
                        }
                        // 手机登录
                    } else if (pageId == 1) {
                        String mobile = phoneEdit.getText().toString();
                        String code = codeEdit.getText().toString();
                        if (InputValidator.checkPhone(getActivity(), mobile) && InputValidator.checkCode(getActivity(),code)) {
                            loginWithPhone(mobile,code);
                        } else {
                            return;
                        }
                    }

                    // save user's last login choice
                    GalvaFenSharedPUtils.putInt(getContext(), CACHE_LOGIN_TYPE_KEY, pageId);
                }
            }

        } else if (id == ResourceUtils.getId(R.drawable.xy_account_center_id_card_icon)) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.add(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10), new RegisterFragment());
            transaction.addToBackStack(RegisterFragment.class.getName());
            transaction.commitAllowingStateLoss();

            // Registration resets the remembered tab to account login.
            GalvaFenSharedPUtils.putInt(getContext(), CACHE_LOGIN_TYPE_KEY, 0);
        } else if (id == ResourceUtils.getId(R.drawable.abc_list_selector_background_transition_holo_dark)) {
            // Channel and package id become text through string concatenation. The version strings
            // are fixed here, and the callback argument is already URL-encoded.
            String url = String.format(forgetPasswordUrl,
                    DeviceUtils.xyAppId(),
                    DeviceUtils.xyAppKey(),
                    "" + DeviceUtils.channelId(),
                    "1.6",
                    "v2.3.1",
                    "" + DeviceUtils.packageId(),
                    "galvafen%3A%2F%2Fwebview%3Fwhere%3DWHERE_LOTTERY%26what%3DWHAT_CLOSE_WEBVIEW%26referer%3D");

            Activity activity = getActivity();
            // The URL and the two flags travel on the host activity's existing intent rather than
            // in fragment arguments, and they stay on that intent.
            Intent intent = activity.getIntent();
            intent.putExtra(IntentKeys.LOAD_FINAL_CLOSE_KEY, true);
            intent.putExtra(IntentKeys.ORIENTATION_KEY, 1);
            intent.putExtra(IntentKeys.URL_KEY, url);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.add(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10), new ForgetPasswordWebFragment());
            transaction.addToBackStack(ForgetPasswordWebFragment.class.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The password is sent only as its MD5 digest. On success, AccountLoginCallback saves the
     * plain username as the remembered account and finishes the activity.
     */
    public void loginWithAccount(final String username, String password) {
        Map param = new ParamMap();
        param.put("username", username);
        param.put("password", MD5.md5(password));

        HttpUtils.getInstance().httpPost(Constant.SDK.URL.ACCOUNT_LOGIN, param, new AccountLoginCallback(this, getActivity(), username));
    }

    /**
     * Phone login reuses AccountLoginCallback, so on success the mobile number becomes the
     * remembered username. initData puts that value into phoneEdit when loginType is 1.
     */
    public void loginWithPhone(final String mobile, String code){
        Map param = new ParamMap();
        param.put("mobile", mobile);
        param.put("code", code);

        HttpUtils.getInstance().httpPost(Constant.SDK.URL.PHONE_LOGIN, param, new AccountLoginCallback(this, getActivity(), mobile));
    }

    /**
     * The only parameter is the device id, sent as ssid. GuestLoginCallback decides whether to
     * show the returned credentials.
     */
    public void loginAsGuest() {
        Map param = new ParamMap();
        param.put("ssid", DeviceUtils.getUniqueId());
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.ACCOUNT_GUEST_LOGIN, param, new GuestLoginCallback(this, getActivity()));
    }

    /**
     * Only posts the request; SendCodeCallback wraps it in a loading indicator and calls
     * startCountdown on success.
     */
    private void requestLoginCode(String phone) {
        Map param = new ParamMap();
        param.put("mobile", phone);
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.GET_LOGIN_CODE, param, new SendCodeCallback(this));
    }

    /**
     * Called from SendCodeCallback. The send button is disabled, made unclickable and held pressed
     * while a timer runs 60000 ms in 1000 ms steps, which is 60 ticks. The timer is kept so
     * onDestroy can cancel it.
     */
    final void startCountdown(){
        sendCodeButton.setEnabled(false);
        sendCodeButton.setClickable(false);
        sendCodeButton.setPressed(true);
        countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L).start();
    }


    @Override
    public void onDestroy() {
        // The listener is removed so a later username change no longer writes into this fragment's
        // view, and the timer is cancelled so its ticks stop.
        GalvaFenSharedPUtils.removeChangeListener(getContext(), prefsListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
