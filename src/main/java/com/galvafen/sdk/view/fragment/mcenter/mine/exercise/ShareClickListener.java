/*
 * Shares the dialog's exercise as plain text through the system chooser, then closes the dialog.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine.exercise;

import android.content.Intent;
import android.view.View;

/**
 * 分享按钮：用系统分享发出对话框 index 对应的活动，然后关闭对话框。
 */
class ShareClickListener implements View.OnClickListener {
	final ExerciseDialog dialog;

	ShareClickListener(ExerciseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// index is zero-based, so index 0 is shared as exercise 1.
		intent.putExtra(Intent.EXTRA_TEXT, "快来和我一起参加第" + (dialog.index + 1) + "个活动！");
		dialog.getContext().startActivity(Intent.createChooser(intent, "分享活动"));
		dialog.dismiss();
	}
}
