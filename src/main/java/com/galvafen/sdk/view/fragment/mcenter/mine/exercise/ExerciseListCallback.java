/*
 * Handles responses for the paged exercise list of an ExerciseListFragment. On a result it
 * preloads one row view per record, then records the absolute expiry time, shows the empty state
 * or issues an expiry event for the first page, and appends any records to the page loader.
 * Loading feedback is split: a first load shows the LoadingManager dialog, a load-more does not,
 * and onFinish closes the matching refresh indicator and dismisses the dialog.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine.exercise;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.common.utils.ArrayUtils;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.StateViewUtils;
import com.galvafen.sdk.p.view.EventKeys;

class ExerciseListCallback extends SDKCallback<ExerciseEntity> {
    final ExerciseListFragment fragment;

    ExerciseListCallback(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ExerciseEntity ret) {
        handleRecords(ret);
    }

    @Override
    public void resultSuccess(ExerciseEntity result) {
        preloadRowViews(result);
    }

    @Override
    public void onPrepare() {
        // Only the first load shows the loading dialog; load-more uses the refresh footer
        if (!fragment.pageLoader.isLoadMore()) {
            LoadingManager.getInstance().show(fragment.getActivity());
        }
    }

    public void preloadRowViews(ExerciseEntity ret) {
        // One cached row view per returned record, or none when the list is null or empty, is
        // preloaded before super.resultSuccess continues.
        int viewId = ResourceUtils.getId(R.id.amount);
        int count = ArrayUtils.isEmpty(ret.getRecords()) ? 0 : ret.getRecords().size();
        fragment.emptyViewProvider.preload(viewId, fragment.getContext(), count);
        super.resultSuccess(ret);
    }

    public void handleRecords(ExerciseEntity ret) {
        // Converts the relative expiry into an absolute time. For example, expireIn 3600 with now
        // 1000 gives 4600, in whatever unit DeviceUtils.now uses.
        fragment.expireTime = ret.getExpireIn() + DeviceUtils.now();
        if (fragment.pageLoader.isFirstPage()) {
            if (ArrayUtils.isEmpty(ret.getRecords())) {
                StateViewUtils.showEmpty(fragment, 0, false);
            }
            // The event carries the relative expiry and is issued only for a first-page response
            // while the fragment is visible.
            if (fragment.isVisible()) {
                EventObjectManager.getInstance().issue(EventKeys.EXERCISE_EXPIRE, ret.getExpireIn());
            }
        }
        // Records are appended for any page, including the first page.
        if (!ArrayUtils.isEmpty(ret.getRecords())) {
            fragment.pageLoader.addData(ret.getRecords());
        }
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        if (fragment.pageLoader.isFirstPage()) {
            // This one code shows an error state carrying the server message. Any other first-page
            // failure shows the empty state; failures on later pages change no state view.
            if (code == 10000031) {
                StateViewUtils.showError(fragment, 0, false, msg);
            } else {
                StateViewUtils.showEmpty(fragment, 0, false);
            }
        }
    }

    @Override
    public void onFinish() {
        // Closes the indicator that matches the request type. The dismiss call always runs, even
        // when onPrepare showed no dialog because the request was a load-more.
        if (fragment.pageLoader.isLoadMore()) {
            fragment.refreshLayout.finishLoadmore();
        } else fragment.refreshLayout.finishRefreshing();
        LoadingManager.getInstance().dismiss(fragment.getActivity());
    }
}
