/*
 * Closes the given ExerciseDialog when its back button is tapped; the listener holds only that
 * dialog.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine.exercise;

import android.view.View;

/**
 * 返回按钮：关闭活动对话框。
 */
class BackClickListener implements View.OnClickListener {
	final ExerciseDialog dialog;

	BackClickListener(ExerciseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
