/*
 * Real-name page. ViewInjector binds the three fields through @BindView, with the submit view
 * marked clickable so that this fragment's onClick receives it. onClick validates the name, then
 * the ID number. Only if both pass does it post uid, name and ID number, on top of the common
 * ParamMap, to the addiction URL with an AuthenticationCallback.
 */
package com.galvafen.sdk.p.view.fragment.authentication;

import android.view.View;
import android.widget.EditText;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;
import com.qld.cfxy.galvafen.R;

import java.util.Map;

/**
 * 实名认证：提交姓名与身份证号，结果按年龄段回调游戏。
 */
public class AuthenticationFragment extends BaseFragment implements View.OnClickListener {
    @BindView(id = R.id.auth_name)
    private EditText nameEdit;
    @BindView(id = R.id.auth_id_card)
    private EditText idCardEdit;
    @BindView(id = R.id.auth_submit, clickable = true)
    private View submitButton;

    @Override
    public int getAlertViewId() {
        return R.layout.xy_fragment_authentication;
    }

    /**
     * Overridden with an empty body; this page needs no setup after injection.
     */
    @Override
    public void initData() {
    }

    /**
     * 本页替换了之前的页面，返回键不回退，直接关闭。
     */
    @Override
    public boolean isBackAllowed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        String realName = nameEdit.getText().toString();
        String idCard = idCardEdit.getText().toString();
        // && stops at the first failed check, so the user sees only one toast at a time.
        if (InputValidator.validateRealName(getActivity(), realName) && InputValidator.validateIdCard(getActivity(), idCard)) {
            Map params = new ParamMap();
            // uid is null when no user is logged in.
            params.put("uid", UserManager.getInstance().getUid());
            params.put("real_name", realName);
            params.put("idcard", idCard);
            HttpUtils.getInstance().httpPost(Constant.SDK.URL.ADDICTION, params, new AuthenticationCallback(this));
        }
    }
}
