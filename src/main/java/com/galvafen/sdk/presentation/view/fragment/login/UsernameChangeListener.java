/*
 * Keeps the login screen's account field in step with the saved username. Whenever the
 * galvafen_key_username preference changes, the field is refilled from UserManager.
 */
package com.galvafen.sdk.presentation.view.fragment.login;

import android.content.SharedPreferences;

import com.galvafen.sdk.p.session.UserManager;

class UsernameChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final LoginFragment fragment;

    UsernameChangeListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null && "galvafen_key_username".equals(key)) {
            fragment.usernameEdit.setText(UserManager.getInstance().getUsername());
        }
    }
}
