/*
 * Shows a paged, refreshable list of exercises with a countdown above it. setup creates the
 * empty-view cache and the adapter, then a PageLoader whose loadPage posts the page number to the
 * exercise list URL and hands the response to the shared callback. Pull-to-refresh and load-more
 * only forward to that loader. The countdown starts at once and is reset whenever an
 * EXERCISE_EXPIRE event delivers a value; onDestroyView ends that subscription.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine.exercise;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.EventKeys;
import com.galvafen.sdk.p.widget.EmptyViewProvider;
import com.galvafen.sdk.p.widget.load.PageLoader;
import com.galvafen.sdk.p.widget.refreshlayout.Footer;
import com.galvafen.sdk.p.widget.refreshlayout.TwinklingRefreshLayout;
import com.galvafen.sdk.ui.widget.DownTimerTextView;
import com.galvafen.sdk.utils.http.HttpUtils;
import com.qld.cfxy.galvafen.R;

import java.util.Map;

/**
 * 活动列表：顶部为活动剩余时间的倒计时；列表分页加载，下拉刷新，上拉加载更多。
 */
public class ExerciseListFragment extends FragmentSync implements TwinklingRefreshLayout.OnRefreshListener,
        EventObjectManager.Event<Long> {
    /**
     * Package-visible, like pageLoader and emptyViewProvider, so the adapter and the callback in
     * this package can reach them.
     */
    @BindView(id = R.id.exercise_refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(id = R.id.exercise_list)
    private RecyclerView listView;
    @BindView(id = R.id.exercise_expire)
    private DownTimerTextView timerView;
    PageLoader<ExerciseEntity.Record> pageLoader;
    EmptyViewProvider emptyViewProvider;
    /** 活动结束时间（秒） */
    long expireTime;
    /**
     * One callback instance serves every page request and holds a reference to this fragment.
     */
    private final SDKCallback<ExerciseEntity> callback = new ExerciseListCallback(this);

    @Override
    public int getRootViewId() {
        return R.layout.xy_fragment_exercise;
    }

    @Override
    public void setup() {
        // Must exist before the adapter creates its first row, because onCreateViewHolder reads
        // it.
        emptyViewProvider = new EmptyViewProvider();
        ExerciseAdapter adapter = new ExerciseAdapter(this);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        pageLoader = new PageLoader<ExerciseEntity.Record>() {
            @Override
            public void loadPage(int page) {
                Map params = new ParamMap();
                params.put("page", page);
                HttpUtils.getInstance().httpPost(Constant.SDK.URL.AccountCenter.EXERCISE_LIST, params, callback);
            }
        };
        pageLoader.bindAdapter(adapter);
        refreshLayout.setBottomView(new Footer.LoadingView(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        // 倒计时每秒走一次，第一页返回的活动剩余时间广播到后从该值开始
        EventObjectManager.getInstance().subscribe(EventKeys.EXERCISE_EXPIRE, this);
        // The timer starts before any expire value is known; onEvent later sets its remaining
        // time.
        timerView.startTimer();
        pageLoader.refresh();
    }

    @Override
    public void onEvent(Long expireIn) {
        timerView.setDownTime(expireIn);
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        pageLoader.refresh();
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        pageLoader.loadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventObjectManager.getInstance().unsubscribe(EventKeys.EXERCISE_EXPIRE, this);
    }
}
