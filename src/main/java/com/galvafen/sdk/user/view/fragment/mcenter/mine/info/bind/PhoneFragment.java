/*
 * Binds a phone number in two requests: one sends a verification code to the number, the other
 * submits the number together with the code. A successful send makes SendCodeCallback call
 * startCountdown(), which locks the send button and runs a 60 second timer; the submit is handled
 * by PhoneBindCallback. The timer is owned by this fragment and cancelled in onDestroy().
 */
package com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.InfoFragment;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

public class PhoneFragment extends FragmentSync implements View.OnClickListener {

    @BindView(id = R.drawable.abc_cab_background_top_mtrl_alpha, clickable = true)
    private View backButton;
    @BindView(id = R.drawable.splash_layout)
    private EditText phoneInput;
    @BindView(id = R.drawable.selector_dialog_bg, clickable = true)
    private ImageView clearPhoneButton;
    /**
     * Not private, unlike the other bound views.
     */
    @BindView(id = R.drawable.abc_list_selector_background_transition_holo_light, clickable = true)
    Button sendCodeButton;
    @BindView(id = R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22)
    private EditText codeInput;
    @BindView(id = R.drawable.abc_ic_arrow_drop_right_black_24dp, clickable = true)
    private Button submitButton;

    /**
     * Null until a code has been sent successfully; reset to null after it is cancelled.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getRootViewId() {
        return R.id.account_context;
    }

    @Override
    public void setup() {
        // Adds nothing to the base setup.
        super.setup();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == ResourceUtils.getId(R.drawable.abc_cab_background_top_mtrl_alpha)) {
            getFragmentManager().popBackStack(InfoFragment.class.getName(), 0);
        } else if (id == ResourceUtils.getId(R.drawable.selector_dialog_bg)) {
            // Only clears the phone field; the code field and any running countdown are left as
            // they are.
            phoneInput.setText("");
        } else if (id == ResourceUtils.getId(R.drawable.abc_list_selector_background_transition_holo_light)) {

            String phone = phoneInput.getText().toString();
            // The send path checks the number twice, first with InputValidator and then with the
            // length checks in sendCode().
            if (!InputValidator.checkPhone(getActivity(), phone))
                return;

            sendCode(phone);

        } else if (id == ResourceUtils.getId(R.drawable.abc_ic_arrow_drop_right_black_24dp)) {
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();

            // Submit skips InputValidator and relies only on the checks in submitPhone().
            submitPhone(phone, code);
        }
    }

    private void submitPhone(String phone, String code) {

        if (StringUtils.isEmpty(phone)) {

            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Only the length is checked here; for example a 10-digit number gets the error toast and
        // a 12-digit one does too.
        if (phone.length() != 11) {

            Toast.makeText(getActivity(), "手机号有误", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The code is only checked for emptiness; its length and content are left to the server.
        if (StringUtils.isEmpty(code)) {

            Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Map params = new ParamMap();
        params.put("phone", phone);
        // Uses getUid(), while sendCode() sends getSdkUserID() as the uid.
        params.put("uid", UserManager.getInstance().getUid());
        params.put("code", code);
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.BIND_PHONE, params,
                new PhoneBindCallback(this, phone));
    }

    private void sendCode(String phone) {

        if (StringUtils.isEmpty(phone)) {

            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (phone.length() != 11) {

            Toast.makeText(getActivity(), "手机号有误", Toast.LENGTH_SHORT).show();
            return;
        }
        Map params = new ParamMap();
        // Each send posts a new request; the button stays enabled until SendCodeCallback reports
        // success.
        params.put("uid", UserManager.getInstance().getUserInfo().getSdkUserID());
        params.put("phone", phone);

        HttpUtils.getInstance().httpPost(Constant.SDK.URL.SEND_PHONE_CODE,
                params, new SendCodeCallback(this));
    }

    final void startCountdown() {
        // Disabling and making the button unclickable stops repeated sends while the countdown
        // runs.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setClickable(false);
        sendCodeButton.setPressed(true);
        // 60000 ms with a 1000 ms interval gives about 60 ticks; CodeCountDownTimer gets this
        // fragment so it can act on the button.
        countDownTimer = new CodeCountDownTimer(this, 60000, 1000);
        countDownTimer.start();
    }

    @Override
    public boolean onBackPressed() {
        getFragmentManager().popBackStack(InfoFragment.class.getName(), 0);
        return true;
    }

    @Override
    public void onDestroy() {

        // Cancels a running timer so it cannot fire after the fragment is destroyed; the null
        // check covers the case where no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

}
