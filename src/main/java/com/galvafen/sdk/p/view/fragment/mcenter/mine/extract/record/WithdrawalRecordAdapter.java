/*
 * Binds withdrawal records to list rows for a paged RecyclerView. The page loader fills the
 * adapter through clearRecords and addRecords. Each row shows title, time, a negative amount and a
 * colored status. Row views come from an EmptyViewProvider cache when it has preloaded some,
 * otherwise they are inflated on demand.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.record;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.utlis.inject.ViewInjector;
import com.galvafen.sdk.p.widget.EmptyViewProvider;
import com.galvafen.sdk.p.widget.load.PageAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordAdapter extends PageAdapter<WithdrawalRecordAdapter.ViewHolder> {
    /**
     * Backing list whose size is the item count. It is mutated only through clearRecords and
     * addRecords.
     */
    private List<WithdrawalRecordEntity.Record> records = new ArrayList<>();
    private EmptyViewProvider emptyViewProvider;
    /**
     * Held weakly so the adapter does not keep the host context alive. It is used only when a row
     * must be inflated.
     */
    private WeakReference<Context> contextRef;

    public WithdrawalRecordAdapter(Context context, EmptyViewProvider provider) {
        this.contextRef = new WeakReference<>(context);
        this.emptyViewProvider = provider;
    }

    @Override
    public void clearRecords() {
        records.clear();
    }

    @Override
    public void addRecords(List records) {
        this.records.addAll(records);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView;
        // Use a preloaded item view when one is available
        if (emptyViewProvider != null && emptyViewProvider.getCachedCount() > 0) {
            contentView = emptyViewProvider.obtainView();
        } else {
            // A null parent means the inflated root gets no layout params from the RecyclerView at
            // this point.
            contentView = LayoutInflater.from(contextRef.get()).inflate(ResourceUtils.getId(R.id.back_login), null, false);
        }
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WithdrawalRecordEntity.Record record = records.get(position);
        holder.titleText.setText(record.getTitle());
        // The timestamp is treated as seconds and multiplied by 1000L in long arithmetic, so a
        // value like 1,700,000,000 becomes 1,700,000,000,000 ms without int overflow.
        holder.timeText.setText(DataFormatUtils.formatTimeStamp(record.getCreateTime() * 1000L, "yyyy-MM-dd HH:mm"));
        // The amount is always shown as a deduction by prefixing a minus sign to whatever value
        // the record holds.
        holder.amountText.setText("-" + record.getAmount());
        // States 1 to 6 map to review pending, review passed, review failed, transfer pending,
        // transfer failed and transfer succeeded, with orange for pending, green for success and
        // red for failure. Any other state leaves the status view as it last was.
        if (record.getState() == 1) {
            holder.statusText.setText("审核中");
            holder.statusText.setTextColor(Color.parseColor("#FF7B39"));
        } else if (record.getState() == 2) {
            holder.statusText.setText("审核成功");
            holder.statusText.setTextColor(Color.parseColor("#52C41A"));
        } else if (record.getState() == 3) {
            holder.statusText.setText("审核失败");
            holder.statusText.setTextColor(Color.parseColor("#E02020"));
        } else if (record.getState() == 4) {
            holder.statusText.setText("转账中");
            holder.statusText.setTextColor(Color.parseColor("#FF7B39"));
        } else if (record.getState() == 5) {
            holder.statusText.setText("转账失败");
            holder.statusText.setTextColor(Color.parseColor("#E02020"));
        } else if (record.getState() == 6) {
            holder.statusText.setText("转账成功");
            holder.statusText.setTextColor(Color.parseColor("#52C41A"));
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(id = R.drawable.xy_bkgd_f1f1f1_radius_30)
        TextView titleText;
        @BindView(id = R.drawable.xy_bkgd_exercise_introduction_click)
        TextView timeText;
        @BindView(id = R.drawable.xy_bkgd_e61212_radius_3)
        TextView amountText;
        @BindView(id = R.drawable.xy_bkgd_ededed_white_fill_selector)
        TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }
    }
}
