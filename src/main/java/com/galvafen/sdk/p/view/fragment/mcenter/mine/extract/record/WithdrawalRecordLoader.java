/*
 * Requests one page of withdrawal records by posting the page number to the account-center
 * withdrawal-record endpoint. The response goes to the fragment's shared requestCallback, which
 * feeds the page loader.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.record;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.widget.load.PageLoader;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

class WithdrawalRecordLoader extends PageLoader<WithdrawalRecordEntity.Record> {
	final WithdrawalRecordFragment fragment;

	WithdrawalRecordLoader(WithdrawalRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loadPage(int page) {
		Map params = new ParamMap();
		params.put("page", page);
		HttpUtils.getInstance().httpPost(Constant.SDK.URL.AccountCenter.WITHDRAWAL_RECORD, params, fragment.requestCallback);
	}
}
