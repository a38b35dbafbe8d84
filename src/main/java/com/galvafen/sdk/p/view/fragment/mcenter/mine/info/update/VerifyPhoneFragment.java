/*
 * Verifies the already bound phone before opening another page. newInstance stores the target
 * fragment class in the arguments, and setup shows the bound phone number. The send button asks
 * the server for a code, and the submit button posts the entered code. One post helper serves both
 * requests and tells them apart by whether code is null. Only a successful verification navigates
 * to the stored target class through FragmentNavigator.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.info.update;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.fragment.mcenter.FragmentNavigator;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;
import com.qld.cfxy.galvafen.R;

import java.util.Map;

/**
 * 验证已绑定的手机：短信验证码校验通过后打开给定的页面。
 */
public class VerifyPhoneFragment extends FragmentSync implements View.OnClickListener {
    /**
     * Argument key for the target class; newInstance writes it and the verification success branch
     * reads it.
     */
    private static final String KEY_TARGET = "target";

    @BindView(id = R.id.verify_back, clickable = true)
    private View backButton;
    @BindView(id = R.id.verify_phone)
    private TextView phoneText;
    @BindView(id = R.id.verify_send, clickable = true)
    private View sendCodeButton;
    @BindView(id = R.id.verify_code)
    private EditText codeInput;
    @BindView(id = R.id.verify_submit, clickable = true)
    private View submitButton;

    /**
     * A Class object is Serializable, so it fits in the Bundle and survives fragment recreation
     * together with the arguments.
     */
    public static VerifyPhoneFragment newInstance(Class<? extends FragmentSync> target) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_TARGET, target);
        VerifyPhoneFragment fragment = new VerifyPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.xy_fragment_verify_bound_phone;
    }

    @Override
    public void setup() {
        phoneText.setText(UserManager.getInstance().getUserExtend().getAuthPhone());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared through ResourceUtils.getId. A click matching none of the three
        // branches does nothing.
        if (id == ResourceUtils.getId(R.id.verify_back)) {
            getFragmentManager().popBackStack();
        } else if (id == ResourceUtils.getId(R.id.verify_send)) {
            // 不带手机号时发送到已绑定的手机
            post(Constant.SDK.URL.SEND_PHONE_CODE, null);
        } else if (id == ResourceUtils.getId(R.id.verify_submit)) {
            // The raw text is checked without trimming; post is only called when checkCode returns
            // true.
            String code = codeInput.getText().toString();
            if (InputValidator.checkCode(getActivity(), code)) {
                post(Constant.SDK.URL.VERIFY_PHONE, code);
            }
        }
    }

    /**
     * Always sends uid, and adds code only when it is not null. Example: a send click gives {uid}
     * and ends in the "code sent" toast, while a submit with "123456" gives {uid, code} and ends
     * in navigation.
     */
    private void post(String url, final String code) {
        Map params = new ParamMap();
        params.put("uid", UserManager.getInstance().getUid());
        // Leaving code out is what makes the send request go to the bound phone, as the comment in
        // onClick notes.
        if (code != null) {
            params.put("code", code);
        }
        HttpUtils.getInstance().httpPost(url, params, new SDKCallback<Object>() {
            @Override
            public void onPrepare() {
                LoadingManager.getInstance().show(getActivity());
            }

            @Override
            public void onSuccess(Object o) {
                // The same null test that shaped the parameters now picks the success action.
                if (code == null) {
                    Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    // The raw Class cast drops the generic bound. navigateTo receives the class
                    // newInstance stored together with this fragment's id.
                    FragmentNavigator.getInstance().navigateTo((Class) getArguments().getSerializable(KEY_TARGET), getId());
                }
            }

            @Override
            public void onFail(int c, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Paired with the show in onPrepare, and HttpUtils always reaches onFinish, so the
                // loading dialog closes for both requests.
                LoadingManager.getInstance().dismiss(getActivity());
            }
        });
    }
}
