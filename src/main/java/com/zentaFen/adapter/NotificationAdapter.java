/*
 * Shows notifications as rows of content text and time, both taken from each model's toString
 * output. The first row's time gets a different color from the rest.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.obj.NotificationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are bound from the list passed to the constructor, which replaces the initial empty list.
 */
public class NotificationAdapter extends BaseAdapter {

    private Context context;
    private List<NotificationModel> contents = new ArrayList<NotificationModel>();

    public NotificationAdapter(Context context, List<NotificationModel> contents) {
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int i) {
        return contents.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_notification_item, null);
            holder.titleTv = (TextView) view.findViewById(R.id.notification_item_title);
            holder.contentTv = (TextView) view.findViewById(R.id.notification_item_content);
            holder.timeTv = (TextView) view.findViewById(R.id.notification_item_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // The model's toString is expected to hold content and time separated by "=TIME=". For
        // example, "Hello=TIME=10:00" shows "Hello" and "10:00". Text without the separator yields
        // a one-element array, and reading result[1] then throws.
        String strCotent = contents.get(i).toString();
        String[] result = strCotent.split("=TIME=");
        // The title view is hidden on every row, so only content and time are shown.
        holder.titleTv.setVisibility(View.GONE);
        holder.contentTv.setText(result[0]);
        holder.timeTv.setText(result[1]);
        // Only position 0 gets the blue time color. Every other row is set back to grey, so a
        // recycled view never keeps the highlight.
        if (i == 0) {
            holder.timeTv.setTextColor(Color.parseColor("#ff0066cc"));
        } else {
            holder.timeTv.setTextColor(Color.parseColor("#999999"));
        }
        return view;
    }

    public static class ViewHolder {
        public TextView titleTv;
        public TextView contentTv;
        public TextView timeTv;

    }
}
