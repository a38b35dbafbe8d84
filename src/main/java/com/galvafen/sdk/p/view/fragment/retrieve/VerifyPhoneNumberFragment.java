/*
 * Middle retrieve screen, for accounts with a bound phone. It shows the masked number from the
 * activity intent, can request an SMS code for the stored account, and posts the typed code for
 * validation. SendSmsCallback and ValidateCodeCallback both receive this fragment. startCountdown
 * disables the send button and starts a 60-second SmsCountDownTimer, which onDestroy cancels.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

/**
 * 绑定手机认证界面
 */
@Deprecated
public class VerifyPhoneNumberFragment extends BaseFragment implements View.OnClickListener {
    @BindView(id = R.drawable.splash_layout)
    private TextView phoneText;

    @BindView(id = R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22)
    private EditText codeInput;

    @BindView(id = R.drawable.abc_list_selector_background_transition_holo_light, clickable = true)
    Button sendCodeButton;

    @BindView(id = R.drawable.abc_btn_radio_material, clickable = true)
    private View backView;
    @BindView(id = R.drawable.abc_vector_test, clickable = true)
    private View submitView;

    private CountDownTimer countDownTimer;

    @Override
    public int getAlertViewId() {
        return R.id.alert_sure_cancel;
    }

    @Override
    public void initData() {
        Intent intent = getActivity().getIntent();
        // AccountStatusCallback sets this only when the status reply carried a mobile number.
        String phoneNumber = intent.getStringExtra(FindAccountKeys.EXTRA_PHONE_NUMBER);
        phoneText.setText(phoneNumber);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtils.getId(R.drawable.abc_btn_radio_material)) {
            getFragmentManager().popBackStack();
        } else if (id == ResourceUtils.getId(R.drawable.abc_list_selector_background_transition_holo_light)) {
            // The SMS request names the account, not the phone number.
            sendSmsCode(getActivity().getIntent().getStringExtra(FindAccountKeys.EXTRA_ACCOUNT_NAME));
        } else if (id == ResourceUtils.getId(R.drawable.abc_vector_test)) {
            String code = codeInput.getText().toString();
            // When the check fails, nothing is sent.
            if (!InputValidator.checkCode(getActivity(), code)) {
                return;
            }
            validateCode(getActivity().getIntent().getStringExtra(FindAccountKeys.EXTRA_ACCOUNT_NAME), code);
        }
    }

    private void validateCode(String account, String code) {
        Map<String, Object> param = new ParamMap();
        param.put("username", account);
        param.put("code", code);

        HttpUtils.getInstance().httpPost(Constant.SDK.URL.PasswordFind.VALID_BIND_PHONE, param, new ValidateCodeCallback(this));
    }

    private void sendSmsCode(String account) {
        Map<String, Object> param = new ParamMap();
        param.put("username", account);

        HttpUtils.getInstance().httpPost(Constant.SDK.URL.PasswordFind.SEND_SMS_BY_ACCOUNT, param, new SendSmsCallback(this));
    }

    final void startCountdown() {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setClickable(false);
        // The button is disabled, made non-clickable and left looking pressed, which blocks repeat
        // sends during the countdown.
        sendCodeButton.setPressed(true);

        // 60 * 1000L gives a 60000 ms total with a tick every 1000 ms, so about 60 ticks. The
        // timer receives this fragment.
        countDownTimer = new SmsCountDownTimer(this, 60 * 1000L, 1000L);
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // It is null when no code was requested. Cancelling stops ticks from reaching a destroyed
        // fragment's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean consumeBackPress() {
        // A single pop brings back the query screen that AccountStatusCallback hid.
        getFragmentManager().popBackStack();
        return true;
    }

    @Override
    public boolean isDismissable() {
        return !isForced();
    }
}
