/*
 * Backs the exercise RecyclerView with a list of records that the PageAdapter contract clears and
 * appends to page by page. Row views come from the owning fragment's emptyViewProvider while it
 * still has cached views; otherwise they are inflated. Each row shows its record's title. A tap on
 * the introduce view opens IntroduceFragment with the record's url in the fragment's container,
 * and a tap anywhere else on the row shows an ExerciseDialog for that row's position.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine.exercise;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.view.fragment.mcenter.FragmentNavigator;
import com.galvafen.sdk.p.widget.load.PageAdapter;
import com.qld.cfxy.galvafen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表的行：行视图优先取预加载的；点击行打开该活动的对话框，“活动介绍”打开介绍页。
 */
class ExerciseAdapter extends PageAdapter<ExerciseAdapter.ViewHolder> {
    /**
     * Rows in display order; clearRecords empties the list and addRecords appends each loaded
     * page.
     */
    private final List<ExerciseEntity.Record> records = new ArrayList<>();
    final ExerciseListFragment fragment;

    ExerciseAdapter(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clearRecords() {
        records.clear();
    }

    @Override
    public void addRecords(List records) {
        this.records.addAll(records);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reads the fragment's emptyViewProvider, which ExerciseListFragment.setup creates before
        // it attaches this adapter.
        View itemView = fragment.emptyViewProvider.getCachedCount() > 0 ? fragment.emptyViewProvider.obtainView()
                : LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getId(R.id.amount), parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the position is stored at each bind; the click handler reads
        // the record at the most recently bound position.
        holder.index = position;
        holder.titleText.setText(records.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleText;
        int index;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.exercise_title);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.exercise_introduce).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.exercise_introduce) {
                FragmentNavigator.getInstance().navigateTo(IntroduceFragment.newInstance(records.get(index).getUrl()), fragment.getId());
            } else {
                new ExerciseDialog(fragment.getContext(), index).show();
            }
        }
    }
}
