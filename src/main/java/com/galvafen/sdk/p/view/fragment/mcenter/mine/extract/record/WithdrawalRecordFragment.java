/*
 * Shows the paged list of the user's withdrawal records inside a pull-to-refresh layout. setup()
 * wires an EmptyViewProvider, a WithdrawalRecordLoader and a WithdrawalRecordAdapter together,
 * then requests page 1. Responses come back through the shared WithdrawalRecordCallback. A
 * RecordEventListener reloads the list when withdrawal data changes. The loader, callback and
 * listener reach this fragment's package-private fields directly.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.record;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.EventKeys;
import com.galvafen.sdk.p.widget.EmptyViewProvider;
import com.galvafen.sdk.p.widget.load.PageLoader;
import com.galvafen.sdk.p.widget.refreshlayout.Footer.LoadingView;
import com.galvafen.sdk.p.widget.refreshlayout.TwinklingRefreshLayout;

public class WithdrawalRecordFragment extends FragmentSync {
   @BindView(id = R.drawable.abc_ic_menu_paste_mtrl_am_alpha)
   private RecyclerView recyclerView;
   @BindView(id = R.drawable.xy_account_center_gift_icon)
   TwinklingRefreshLayout refreshLayout;
   /**
    * Shared by the loader, callback and refresh listener; it is created in setup, so none of them
    * may run earlier.
    */
   PageLoader<WithdrawalRecordEntity.Record> pageLoader;
   SDKCallback<WithdrawalRecordEntity> requestCallback = new WithdrawalRecordCallback(this);
   /**
    * Created in setup before the adapter, because the adapter takes it at construction and the
    * callback preloads into it.
    */
   EmptyViewProvider emptyViewProvider;
   private EventObjectManager.Event refreshListener = new RecordEventListener(this);
   private WithdrawalRecordAdapter adapter;

   @Override
   public int getRootViewId() {
      return android.support.v4.R.id.action_divider;
   }

   @Override
   public void setup() {
      this.emptyViewProvider = new EmptyViewProvider();
      this.pageLoader = new WithdrawalRecordLoader(this);
      this.adapter = new WithdrawalRecordAdapter(this.getContext(), this.emptyViewProvider);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setHasFixedSize(true);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      // The loader must be bound to the adapter before loadPage(1), so the first response has an
      // adapter to fill.
      this.pageLoader.bindAdapter(this.adapter);
      LoadingView loadingView = new LoadingView(this.getActivity());
      this.refreshLayout.setBottomView(loadingView);
      this.refreshLayout.setOnRefreshListener(new RecordRefreshListener(this));
      this.refreshLayout.setNestedScrollingEnabled(false);
      this.pageLoader.loadPage(1);
      // Subscribed in setup and removed in onDestroyView, so refresh events are received only
      // while this view exists.
      EventObjectManager.getInstance().subscribe(EventKeys.WITHDRAWAL_CHANGED, this.refreshListener);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      EventObjectManager.getInstance().unsubscribe(EventKeys.WITHDRAWAL_CHANGED, this.refreshListener);
   }

   public void updateLoadMoreState() {
      // With fewer than 10 rows, load-more is turned off. For example, 7 rows disables it, while
      // 10 or more enables it.
      if(this.adapter.getItemCount() < 10) {
         this.refreshLayout.setEnableLoadmore(false);
      } else {
         this.refreshLayout.setEnableLoadmore(true);
      }

   }
}
