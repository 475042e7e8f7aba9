/*
 * Shows receipt countries in a RecyclerView with at most one of them highlighted. setItemSelect
 * clears every item's selected flag, marks one and redraws. Binding then picks each item's
 * background from that flag. Taps report the position stored in the item's tag to an optional
 * listener.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.obj.ReceiptInfo;

import java.util.ArrayList;
import java.util.List;

public class ReceiptCountryAdapter extends RecyclerView.Adapter<ReceiptCountryAdapter.ReceiptCountryViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Replaced by the constructor's list. The selected flags live on these shared model objects.
     */
    private List<ReceiptInfo> receiptInfoList = new ArrayList<ReceiptInfo>();

    private OnRecyclerViewItemClickListener itemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ReceiptCountryAdapter(Context context, List<ReceiptInfo> receiptInfoList) {
        this.context = context;
        this.receiptInfoList = receiptInfoList;
    }

    @Override
    public ReceiptCountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_receipt_country_item, parent, false);
        view.setOnClickListener(this);
        return new ReceiptCountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReceiptCountryViewHolder holder, int position) {

        String countryName = receiptInfoList.get(position).getCountry();

        holder.countryName.setText(countryName);

        // The background is set on every bind from the model flag, so a recycled view never keeps
        // another item's highlight.
        if (receiptInfoList.get(position).isHasSelect()) {
            holder.countryName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_scene_selet));
        } else {
            holder.countryName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_scene_item));
        }

        // Read back in onClick to report which item was tapped.
        holder.itemView.setTag(position);
    }

    /**
     * Keeps a single selection by clearing every flag before setting the chosen one. For example,
     * selecting 2 after 0 leaves only item 2 marked. An out-of-range position throws after all
     * flags are already cleared.
     */
    public void setItemSelect(int position) {

        for (ReceiptInfo info : receiptInfoList) {
            info.setHasSelect(false);
        }
        receiptInfoList.get(position).setHasSelect(true);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return receiptInfoList.size();
    }


    @Override
    public void onClick(View view) {
        if (itemClickListener != null)  // 如果没有设置点击监听，onClick 不响应
            itemClickListener.onItemClick(view, (int) view.getTag());
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the country text view so binding does not look it up again.
     */
    public static class ReceiptCountryViewHolder extends RecyclerView.ViewHolder {
        TextView countryName;

        public ReceiptCountryViewHolder(View itemView) {

            super(itemView);

            countryName = (TextView) itemView.findViewById(R.id.receipt_country_tv);
        }
    }
}
