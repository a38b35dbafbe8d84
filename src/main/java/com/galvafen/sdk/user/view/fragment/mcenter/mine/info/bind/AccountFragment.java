/*
 * Collects a username and password to bind an account to the current user, with a toggle that
 * shows or hides the password. On submit the inputs are checked by InputValidator, account first
 * and then password, and only when both pass is a POST sent to ACCOUNT_BIND with an
 * AccountBindCallback that handles loading, the result and closing this screen.
 */
package com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.encryption.MD5;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

public class AccountFragment extends FragmentSync implements View.OnClickListener {

    @BindView(id = R.drawable.abc_cab_background_top_mtrl_alpha, clickable = true)
    private View backButton;
    @BindView(id = R.drawable.xy_bkgd_1fc53d_radius_3)
    private EditText usernameInput;
    @BindView(id = R.drawable.loading)
    private EditText passwordInput;
    @BindView(id = R.drawable.abc_list_divider_mtrl_alpha, clickable = true)
    private View passwordToggle;
    @BindView(id = R.drawable.abc_ic_arrow_drop_right_black_24dp, clickable = true)
    private View submitButton;

    @Override
    public int getRootViewId() {
        return R.id.SYM;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Back pops one entry, matching the single pop that AccountBindCallback does on success.
        if (id == ResourceUtils.getId(R.drawable.abc_cab_background_top_mtrl_alpha)) {
            getFragmentManager().popBackStack();
        } else if (id == ResourceUtils.getId(R.drawable.abc_list_divider_mtrl_alpha)) {

            // 密码
            boolean selected = view.isSelected();
            // The toggle's selected state tracks visibility: selected means the text is currently
            // shown, so a tap switches it back to password mode, and unselected switches it to
            // visible.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | (selected ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
            // Flips the state after using it, so taps alternate between the two input types.
            view.setSelected(!selected);

            // Changing the input type can move the cursor, so it is placed back at the end of the
            // text.
            passwordInput.setSelection(passwordInput.getText().length());


        } else if (id == ResourceUtils.getId(R.drawable.abc_ic_arrow_drop_right_black_24dp)) {
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();

            // Each check returns early on failure, so no request is sent unless both fields pass.
            if (!InputValidator.checkAccount(getActivity(), username))
                return;

            if (!InputValidator.checkPassword(getActivity(), password))
                return;

            bindAccount(username, password);
        }
    }

    private void bindAccount(String username, String password) {

        Map params = new ParamMap();
        // The uid here comes from getUserInfo().getSdkUserID(), while IdCardFragment and
        // PhoneFragment.submitPhone use getUid().
        params.put("uid", UserManager.getInstance().getUserInfo().getSdkUserID());
        params.put("username", username);
        // Only the MD5 hash of the password is sent, never the raw text.
        params.put("password", MD5.md5(password));

        HttpUtils.getInstance().httpPost(Constant.SDK.URL.ACCOUNT_BIND, params,
                new AccountBindCallback(this));
    }

}
