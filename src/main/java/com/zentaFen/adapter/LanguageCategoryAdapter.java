/*
 * Adapter that shows one category name per row. Rows are backed directly by the given list. The
 * list is not copied, so later changes to it show up after notifyDataSetChanged.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaFen.R;

import java.util.List;

/**
 * 翻译包分类列表，每行显示一个分类名称
 */
public class LanguageCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<String> categoryNames;

    public LanguageCategoryAdapter(Context context, List<String> categoryNames) {
        this.context = context;
        this.categoryNames = categoryNames;
    }

    @Override
    public int getCount() {
        return categoryNames.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id; ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row; otherwise the recycled row is
            // relabelled below.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_language_category_item, null);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.category_name_tv);
        // Always set, because a recycled row still carries the text of the row it last showed.
        nameTv.setText(categoryNames.get(position));
        return convertView;
    }
}
