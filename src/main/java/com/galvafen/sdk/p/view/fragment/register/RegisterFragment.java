/*
 * Registers an account and then signs it in. A click validates the account and the password, keeps
 * both in fields, and posts the name with the MD5 of the password to the register endpoint,
 * handing the reply to RegisterCallback. showSuccess later reuses the stored pair to post a login
 * whose reply goes to ChannelUserCallback, which also receives the plain password.
 */
package com.galvafen.sdk.p.view.fragment.register;

import android.view.View;
import android.widget.EditText;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.encryption.MD5;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;
import com.qld.cfxy.galvafen.R;

import java.util.Map;

/**
 * 账号注册：注册成功后用该账号登录，再显示账号密码。
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    @BindView(id = R.id.register_account)
    private EditText accountEdit;
    @BindView(id = R.id.register_password)
    private EditText passwordEdit;
    @BindView(id = R.id.register_submit, clickable = true)
    private View submitButton;
    /**
     * Holds the values from the last submit that passed validation, so showSuccess logs in with
     * what was registered even if the inputs have changed since.
     */
    private String accountName, password;

    @Override
    public int getAlertViewId() {
        return R.layout.xy_fragment_register;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        String name = accountEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        // && short-circuits, so checkPassword only runs once the account has passed; a bad account
        // is reported first.
        if (InputValidator.checkAccount(getActivity(), name) && InputValidator.checkPassword(getActivity(), pwd)) {
            accountName = name;
            password = pwd;
            Map param = new ParamMap();
            param.put("username", name);
            // Only the MD5 digest goes over the wire. The plain password stays in memory for the
            // later login.
            param.put("password", MD5.md5(pwd));
            HttpUtils.getInstance().httpPost(Constant.SDK.URL.ACCOUNT_REGISTER, param, new RegisterCallback(this));
        }
    }

    /**
     * 注册成功：登录新账号，成功后显示账号密码页面。
     */
    void showSuccess() {
        Map param = new ParamMap();
        param.put("username", accountName);
        param.put("password", MD5.md5(password));
        // The login sends the same digest as the registration, and ChannelUserCallback gets the
        // plain name and password.
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.ACCOUNT_LOGIN, param,
                new ChannelUserCallback(this, getActivity(), accountName, password));
    }
}
