/*
 * Subclasses implement loadPage to start the request for a page and pass its result to addData.
 * bindAdapter must run before the first addData because addData uses the adapter unchecked.
 */
package com.galvafen.sdk.p.widget.load;

import java.util.List;

/**
 * 分页加载：页码从 1 开始；刷新重新请求第 1 页，加载更多请求已显示页的下一页。
 * 请求结果到达后由回调调用 addData，第 1 页的数据替换原有数据。
 */
public abstract class PageLoader<T> {
    private PageAdapter adapter;
    /** 正在请求的页 */
    private int page = 1;
    /** 已显示到的页 */
    private int shownPage;
    /**
     * True while the current request came from loadMore and false for a refresh; callers read it
     * through isLoadMore.
     */
    private boolean loadMore;

    public abstract void loadPage(int page);

    public void bindAdapter(PageAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh() {
        request(1, false);
    }

    public void loadMore() {
        // Built on shownPage, not page, so a load-more whose data never arrived asks for the same
        // page again. Example: pages 1 and 2 shown gives shownPage 2, so the request is for page
        // 3.
        request(shownPage + 1, true);
    }

    private void request(int page, boolean loadMore) {
        this.page = page;
        this.loadMore = loadMore;
        loadPage(page);
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void addData(List<T> data) {
        if (isFirstPage()) {
            adapter.clearRecords();
        }
        adapter.addRecords(data);
        // Advanced only when data arrives, which is what makes a failed load-more repeat its page.
        shownPage = page;
        adapter.notifyDataSetChanged();
    }
}
