/*
 * Asks a WithdrawalRecordFragment's page loader to refresh whenever the subscribed event fires,
 * ignoring the payload and doing nothing until the fragment's view is ready.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.record;

import com.galvafen.sdk.common.manager.EventObjectManager;

class RecordEventListener implements EventObjectManager.Event {
	final WithdrawalRecordFragment fragment;

	RecordEventListener(WithdrawalRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Object event) {
		if (fragment.isViewReady()) {
			fragment.pageLoader.refresh();
		}
	}
}
