/*
 * Base adapter for paged lists. PageLoader.addData clears the records before a first page, appends
 * each page's records and calls notifyDataSetChanged itself.
 */
package com.galvafen.sdk.p.widget.load;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 分页列表的适配器，由 PageLoader 清空与追加数据。
 */
public abstract class PageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void clearRecords();

    public abstract void addRecords(List records);
}
