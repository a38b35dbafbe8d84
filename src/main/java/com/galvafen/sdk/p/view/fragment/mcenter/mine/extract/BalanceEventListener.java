/*
 * Listens for user-extend change events for a BalanceFragment and rewrites its balance label with
 * the event's total balance, shown after a yuan sign with two decimals, but only once the
 * fragment's view is ready.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract;

import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.p.entity.UserEntity;

class BalanceEventListener implements EventObjectManager.Event<UserEntity.UserExtend2> {
	final BalanceFragment fragment;

	BalanceEventListener(BalanceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(UserEntity.UserExtend2 event) {
		updateBalance(event);
	}

	public void updateBalance(UserEntity.UserExtend2 userExtend) {
		if (fragment.isViewReady()) {
			fragment.balanceText.setText(String.format("￥%.2f", userExtend.getTotalBalance()));
		}
	}
}
