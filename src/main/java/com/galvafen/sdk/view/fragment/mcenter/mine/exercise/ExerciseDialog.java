/*
 * Shows a fixed-size, non-cancelable dialog from a layout with two clickable views, one wired to a
 * BackClickListener and one to a ShareClickListener. Both listeners receive this dialog. The
 * window is sized to 300 by 200 dp and set fullscreen. The index passed in is stored on the
 * dialog.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine.exercise;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.utils.DensityUtils;
import com.galvafen.sdk.common.utils.GalvaFenResourceUtils;
import com.galvafen.sdk.p.utlis.ResourceUtils;

public class ExerciseDialog extends Dialog {
	int index;

	public ExerciseDialog(@NonNull Context context, int index) {
		super(context, GalvaFenResourceUtils.getStyle(context, "xy_dialog"));
		// initView runs before index is assigned, so index is still 0 during view setup. The
		// listeners only see the real value when they read it after construction.
		initView();
		this.index = index;
	}

	private void initView() {
		View contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getId(R.id.CTRL), null);
		setContentView(contentView);
		// Not cancelable, so the back key and outside taps do not dismiss the dialog.
		setCancelable(false);
		contentView.findViewById(ResourceUtils.getId(R.drawable.abc_ic_ab_back_material)).setOnClickListener(new BackClickListener(this));
		contentView.findViewById(ResourceUtils.getId(R.drawable.abc_ic_menu_share_mtrl_alpha)).setOnClickListener(new ShareClickListener(this));

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Converts dp to pixels for the current screen density, so 300 by 200 dp keeps the same
		// physical size across devices.
		params.width = DensityUtils.dip2px(getContext(), 300);
		params.height = DensityUtils.dip2px(getContext(), 200);
		getWindow().setAttributes(params);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
