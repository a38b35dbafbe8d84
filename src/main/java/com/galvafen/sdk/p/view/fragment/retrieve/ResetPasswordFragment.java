/*
 * Last retrieve screen. The user types a new password twice, and each field has a visibility
 * toggle. Submit validates both fields, checks that they match, and posts the MD5 of the password
 * for the account stored in the activity intent; ResetPasswordCallback gets the reply along with
 * the account. The back button and back key clear the whole back stack.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.encryption.MD5;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

/**
 * 重新设置密码界面
 */
@Deprecated
public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener {
    @BindView(id = R.drawable.loading)
    private EditText newPasswordInput;
    @BindView(id = android.support.v4.R.drawable.notification_action_background)
    private EditText confirmPasswordInput;
    @BindView(id = R.drawable.abc_btn_radio_material, clickable = true)
    private View backView;
    @BindView(id = R.drawable.abc_list_divider_mtrl_alpha, clickable = true)
    private View toggleNewPasswordView;
    @BindView(id = R.drawable.abc_list_focused_holo, clickable = true)
    private View toggleConfirmPasswordView;
    @BindView(id = R.drawable.xy_account_center_id_card_icon2, clickable = true)
    private View submitView;

    @Override
    public int getAlertViewId() {
        return R.id.alert_sure;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtils.getId(R.drawable.abc_btn_radio_material)) {
            // Every back stack entry is popped, leaving the retrieve flow rather than going back
            // to phone verification.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (id == ResourceUtils.getId(R.drawable.abc_list_divider_mtrl_alpha)) {
            // The toggle's selected state records visibility. A click on an unselected toggle
            // shows the text and selects it; the next click hides the text and clears the
            // selection.
            boolean selected = view.isSelected();
            newPasswordInput.setInputType(selected ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // We need reset cursor position,make it be like a single-line EditText view
            view.setSelected(!selected);
            String text = newPasswordInput.getText().toString();
            // The caret moves to the end of the text, so 8 typed characters put it at index 8.
            newPasswordInput.setSelection(text.length());
        }
        else if (id == ResourceUtils.getId(R.drawable.abc_list_focused_holo)) {
            // Same toggle logic as above, for the confirmation field, with its own selected state.
            boolean selected = view.isSelected();
            confirmPasswordInput.setInputType(selected ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // We need reset cursor position,make it be like a single-line EditText view
            view.setSelected(!selected);
            String text = confirmPasswordInput.getText().toString();
            confirmPasswordInput.setSelection(text.length());
        } else if (id == ResourceUtils.getId(R.drawable.xy_account_center_id_card_icon2)) {
            String newPassword = newPasswordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();
            // Each field is checked on its own first, so the mismatch toast only appears when both
            // passwords pass validation.
            if (!InputValidator.checkPassword(getActivity(), newPassword)) {
                return;
            }
            if (!InputValidator.checkPassword(getActivity(), confirmPassword)) {
                return;
            }
            // An exact, case-sensitive comparison of the raw strings.
            if (!newPassword.equals(confirmPassword)) {
                Toast.makeText(getActivity(), "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The account comes from the extra written by AccountStatusCallback, and only the MD5
            // digest of the password is passed on.
            resetPassword(getActivity().getIntent().getStringExtra(FindAccountKeys.EXTRA_ACCOUNT_NAME), MD5.md5(newPassword));
        }
    }

    private void resetPassword(String account, String newPassword) {
        Map<String, Object> param = new ParamMap();
        param.put("username", account);
        param.put("password", newPassword);
        // One digest fills both fields, since equality was already checked above.
        param.put("rePassword", newPassword);

        // The callback also gets the account name.
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.PasswordFind.RESET_PASSWORD, param, new ResetPasswordCallback(this, account));
    }


    @Override
    public boolean isDismissable() {
        return !isForced();
    }

    @Override
    public boolean consumeBackPress() {
        // As with the back button, every entry is cleared.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return true;
    }
}
