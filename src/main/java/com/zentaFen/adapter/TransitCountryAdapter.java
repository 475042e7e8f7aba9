/*
 * Shows a grid of transit country names whose last entry is the "+" placeholder. New countries are
 * inserted just before that entry. In edit mode every country except "+" shows a cancel icon, and
 * a tap on it reports the row position to a listener. Removal never takes out the "+" entry.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaFen.R;

import java.util.List;

public class TransitCountryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller and changed in place by addCountry and removeCountryByPosition.
     */
    private List<String> countries;
    private boolean editMode = false;//为当前删除编辑状态
    /**
     * Must be set before a cancel icon is tapped, since the click handler calls it without a null
     * check.
     */
    private OnClickCancelListener cancelListener;

    public interface OnClickCancelListener {
        void onCancel(View view, int position);
    }

    public TransitCountryAdapter(Context context, List<String> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        return countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.layout_country_grid_item, null);
            holder.cancelSeleted = (ImageView) view.findViewById(R.id.transit_cancel_seleted);
            holder.country = (TextView) view.findViewById(R.id.transit_country_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // set on every bind so a recycled view reports its current position
        holder.cancelSeleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListener.onCancel(view, position);
            }
        });

        String country = countries.get(position);
        holder.country.setText(country);

        // The cancel icon is first shown and then hidden again for "+", so the placeholder can
        // never be removed from the grid.
        if (isEditMode()) {
            holder.cancelSeleted.setVisibility(View.VISIBLE);
            if (country.equals("+")) {
                holder.cancelSeleted.setVisibility(View.GONE);
            }
        } else {
            holder.cancelSeleted.setVisibility(View.GONE);
        }

        return view;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // Takes effect only on the next getView call, so the caller must trigger a redraw to show
        // or hide the icons.
        this.editMode = editMode;
    }

    public void setCancelListener(OnClickCancelListener listener) {
        cancelListener = listener;
    }

    /**
     * Duplicates are ignored. A new name goes before the last entry, so ["A", "+"] plus "B"
     * becomes ["A", "B", "+"]. The list must not be empty, or the insert index is -1 and the add
     * throws.
     */
    public void addCountry(String country) {
        if (!countries.contains(country)) {
            countries.add(getCount() - 1, country);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes and redraws only when the entry is not "+", so the placeholder stays in place.
     */
    public void removeCountryByPosition(int position) {
        if (!countries.get(position).equals("+")) {
            countries.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the cancel icon and country text view in the row's tag.
     */
    class ViewHolder {
        public ImageView cancelSeleted;
        public TextView country;

    }
}
