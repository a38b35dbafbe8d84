/*
 * Connects the pull gestures of TwinklingRefreshLayout to the pageLoader of
 * WithdrawalRecordFragment.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.record;

import com.galvafen.sdk.p.widget.refreshlayout.TwinklingRefreshLayout;

/**
 * 下拉重新加载第一页，上拉加载下一页；加载更多的底部视图由请求回调关闭。
 */
class RecordRefreshListener implements TwinklingRefreshLayout.OnRefreshListener {
    final WithdrawalRecordFragment fragment;

    RecordRefreshListener(WithdrawalRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        fragment.pageLoader.refresh();
        // The refresh header is closed right away, not when the reload request ends.
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        fragment.pageLoader.loadMore();
    }
}
