/*
 * Shows service notifications with a type icon, an optional title, the content, and a shortened
 * date and time. Read status decides the text colors and whether the red dot shows. Each bind
 * resets every view it touches, so recycled rows are safe to reuse.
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
import com.zentaFen.obj.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationServiceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor's list, so rows read the caller's list directly.
     */
    private List<NotificationModel> notifications = new ArrayList<NotificationModel>();

    public NotificationServiceAdapter(Context context, List<NotificationModel> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return notifications.get(i);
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
            view = LayoutInflater.from(context).inflate(R.layout.layout_notification_service_item, null);
            holder.layout = (ViewGroup) view.findViewById(R.id.notification_content_layout);
            holder.date = (TextView) view.findViewById(R.id.notification_date_tv);
            holder.time = (TextView) view.findViewById(R.id.notification_time_tv);
            holder.title = (TextView) view.findViewById(R.id.notification_title_tv);
            holder.content = (TextView) view.findViewById(R.id.notification_content_tv);
            holder.image = (ImageView) view.findViewById(R.id.notification_image);
            holder.redDot = (ImageView) view.findViewById(R.id.notification_red_dot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        NotificationModel notification = notifications.get(i);
        // Any read status other than -1 takes the read styling below.
        int readStatus = notification.getReadStatus();

        // 未读
        if (readStatus == -1) {
            holder.title.setTextColor(context.getResources().getColor(R.color.notify_title_not_read));
            holder.content.setTextColor(context.getResources().getColor(R.color.notify_content_not_read));
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.notify_title_read));
            holder.content.setTextColor(context.getResources().getColor(R.color.notify_content_read));
            holder.redDot.setVisibility(View.GONE);
        }
        setImageByNotifyType(holder.image, notification.getServiceType());

        // A non-empty title takes one line and leaves the content one line. With no title, the
        // content may use two lines to fill the space.
        if (notification.getTitle() != null && !(notification.getTitle().equals(""))) {
            holder.content.setMaxLines(1);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(notification.getTitle());
        } else {
            holder.title.setVisibility(View.GONE);
            holder.content.setMaxLines(2);
        }

        // The time must have the form "year-month-day hour:minute:second" with a single space. A
        // missing part makes one of the index reads below throw ArrayIndexOutOfBoundsException.
        String[] datetimes = notification.getTime().split(" ");
        String[] ymd = datetimes[0].split("-");
        String[] hms = datetimes[1].split(":");

        // 日期只显示月-日，时间只显示时:分
        holder.date.setText(ymd[1] + "-" + ymd[2]);
        holder.time.setText(hms[0] + ":" + hms[1]);
        holder.content.setText(notification.getContent());

        return view;
    }


    /**
     * Matches the type string exactly and case-sensitively. "system" and any unknown type share
     * the same icon, and a null type throws NullPointerException in the switch.
     */
    private void setImageByNotifyType(ImageView image, String type) {
        switch (type) {
            case "order":
                image.setImageResource(R.drawable.ico_notice_order);
                break;
            case "wifi":
                image.setImageResource(R.drawable.ico_notice_wifi);
                break;
            case "gps":
                image.setImageResource(R.drawable.ico_notice_gps);
                break;
            case "insurance":
                image.setImageResource(R.drawable.ico_notice_ins);
                break;
            case "system":
                image.setImageResource(R.drawable.ico_notice_act);
                break;
            default:
                image.setImageResource(R.drawable.ico_notice_act);
                break;
        }
    }

    /**
     * Holds the row's child views in the view tag, so getView looks them up only when it inflates
     * a new row.
     */
    public static class ViewHolder {
        public ViewGroup layout;
        public TextView date;
        public TextView time;
        public TextView title;
        public TextView content;
        public ImageView image;
        public ImageView redDot;
    }
}
