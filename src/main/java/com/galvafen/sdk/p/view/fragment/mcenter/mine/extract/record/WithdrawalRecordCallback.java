/*
 * Handles responses for withdrawal-record page requests on behalf of a WithdrawalRecordFragment.
 * On a result it first preloads one row view per record into the fragment's EmptyViewProvider,
 * then passes the records to the page loader or shows the empty state. Failures show the empty
 * state on the first page and a toast on later pages. onFinish recomputes whether load-more is
 * allowed and closes the load-more footer.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.record;

import android.widget.Toast;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.utils.ArrayUtils;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.StateViewUtils;

class WithdrawalRecordCallback extends SDKCallback<WithdrawalRecordEntity> {
    final WithdrawalRecordFragment fragment;

    WithdrawalRecordCallback(WithdrawalRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(WithdrawalRecordEntity ret) {
        handleRecords(ret);
    }

    @Override
    public void resultSuccess(WithdrawalRecordEntity result) {
        // Preloading runs before super.resultSuccess, so the row views are cached before any rows
        // are bound from this result.
        preloadRowViews(result);
    }

    public void preloadRowViews(WithdrawalRecordEntity ret) {
        int rowLayoutId = ResourceUtils.getId(R.id.back_login);
        // A null or empty record list preloads zero views.
        int itemCount = ArrayUtils.isEmpty(ret.getRecords()) ? 0 : ret.getRecords().size();
        fragment.emptyViewProvider.preload(rowLayoutId, fragment.getContext(), itemCount);
        super.resultSuccess(ret);
    }

    public void handleRecords(WithdrawalRecordEntity ret) {
        if (ArrayUtils.isEmpty(ret.getRecords())) {
            // An empty later page adds nothing and leaves the rows already shown. Only an empty
            // first page switches to the empty state.
            if (fragment.pageLoader.isFirstPage()) {
                StateViewUtils.showEmpty(fragment, 0, false);
            }
        } else {
            StateViewUtils.showContent(fragment);
            fragment.pageLoader.addData(ret.getRecords());
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // On the first page there is no list to keep, so the empty state replaces it. On later
        // pages the loaded rows stay and only the message is shown.
        if (fragment.pageLoader.isFirstPage()) {
            StateViewUtils.showEmpty(fragment, 0, false);
        } else {
            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {
        // Runs after success or failure. The load-more footer is closed only for a load-more
        // request beyond the first page.
        fragment.updateLoadMoreState();
        if (!fragment.pageLoader.isFirstPage() && fragment.pageLoader.isLoadMore()) {
            fragment.refreshLayout.finishLoadmore();
        }
    }
}
