/*
 * Shows receipt companies in a RecyclerView as images loaded from each company's icon URL. The
 * adapter itself is the click listener for every item view. It reports a tap by reading the
 * position stored in the view's tag during binding.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentaFen.R;
import com.zentaFen.obj.ReceiptInfo;
import com.zentaFen.utils.ZZCDebug;

import java.util.ArrayList;
import java.util.List;

public class ReceiptCompanyAdapter extends RecyclerView.Adapter<ReceiptCompanyAdapter.ReceiptCompanyViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ReceiptInfo.Company> companies = new ArrayList<ReceiptInfo.Company>();

    private OnRecyclerViewItemClickListener itemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ReceiptCompanyAdapter(Context context, List<ReceiptInfo.Company> companies) {
        this.context = context;
        this.companies = companies;
    }

    @Override
    public ReceiptCompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_receipt_company_item, parent, false);
        // One shared listener serves all items. The tapped view tells them apart through the
        // position tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ReceiptCompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReceiptCompanyViewHolder holder, int position) {

        ReceiptInfo.Company company = companies.get(position);

        String url = company.getIcon_url();
        // The URL string is parsed into a Uri, and the SimpleDraweeView loads the image from it.
        holder.companyImg.setImageURI(Uri.parse(url));
        // Stored on every bind so a recycled view reports its current position when tapped.
        holder.itemView.setTag(position);
        ZZCDebug.e("setImageUrl==  ", url);
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }


    @Override
    public void onClick(View view) {
        // The tag is the boxed position set during binding. The listener must be set first, since
        // it is called without a null check.
        itemClickListener.onItemClick(view, (int) view.getTag());
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the item's image view so binding does not look it up again.
     */
    public static class ReceiptCompanyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView companyImg;

        public ReceiptCompanyViewHolder(View itemView) {

            super(itemView);

            companyImg = (SimpleDraweeView) itemView.findViewById(R.id.receipt_company_img);
        }
    }
}
