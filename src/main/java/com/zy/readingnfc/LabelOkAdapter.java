/*
 * Shows a list of strings in a RecyclerView, one row per string, each bound to the TextView
 * tv_itme_tem inflated from item_tem_layout. Rows live in the public LinkedList label_list, which
 * starts empty. addItem inserts one string and setData empties the list, and each notifies the
 * adapter so the view redraws.
 */
package com.zy.readingnfc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

public class LabelOkAdapter extends RecyclerView.Adapter<LabelOkAdapter.ViewHolder> {

    public LinkedList<String> label_list = new LinkedList<>();

    public Activity mActivity;

    public LabelOkAdapter(Activity activity, LinkedList<String> data) {
        mActivity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate
                (R.layout.item_tem_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // LinkedList.get walks the list, so binding a row takes time proportional to its distance
        // from the nearer end.
        holder.tem.setText(label_list.get(position));
    }

    @Override
    public int getItemCount() {
        return label_list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tem;

        public ViewHolder(View itemView) {
            super(itemView);
            tem = itemView.findViewById(R.id.tv_itme_tem);
        }
    }

    /**
     * Empties the list and tells the view to rebind everything, leaving no rows.
     */
    public void setData() {
        label_list.clear();
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and the current size inclusive, or the list insert throws
     * IndexOutOfBoundsException. Example: inserting at 0 into 2 items notifies the insert and then
     * marks rows 0 to 2 as changed.
     */
    public void addItem(int position, String data) {
        // 向集合中指定的位置，插入要添加的数据
        label_list.add(position, data);
        // 通知条目添加
        notifyItemInserted(position);
        // 刷新后面的item数据
        notifyItemRangeChanged(position, label_list.size() - position);
    }

}
