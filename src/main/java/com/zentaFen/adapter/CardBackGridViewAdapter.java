/*
 * Fills a grid with DropoffList items. Each cell's icon, label and background are chosen from the
 * item's type code. Tapping a cell passes the item's url to the OnUrlClickListener set through
 * setOnUrlClickListener. Cells are recycled, with a ViewHolder kept in each view's tag so child
 * lookups happen only when a cell is first inflated.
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
import com.zentaFen.obj.DropoffList;

import java.util.List;

/**
 * 卡片背面gridview适配器
 */
public class CardBackGridViewAdapter extends BaseAdapter {

  private OnUrlClickListener onUrlClickListener;

  private Context context;
  private List<DropoffList> dropoffLists;

  public CardBackGridViewAdapter(Context context, List<DropoffList> dropoffLists) {
    this.context = context;
    this.dropoffLists = dropoffLists;
  }

  @Override
  public int getCount() {
    return dropoffLists.size();
  }

  @Override
  public Object getItem(int position) {
    return dropoffLists.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every item reports id 0, so ids cannot tell items apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // A null convertView means nothing can be recycled: inflate the cell and attach a new holder.
    // Otherwise reuse the holder stored in the tag.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      // Inflating with a null parent means the root's layout parameters from XML are not resolved
      // against the grid.
      convertView = LayoutInflater.from(context).inflate(R.layout.last_order_gridview_item, null);
      viewHolder.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_image);
      viewHolder.gridview_item_name = (TextView) convertView.findViewById(R.id.gridview_item_name);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    final DropoffList dropoffList = dropoffLists.get(position);

    // Only codes 1000 through 6000 have a case. Any other type changes nothing, so a recycled cell
    // keeps the icon, label and background from its previous item.
    switch (dropoffList.getType()) {
      case 1000:
        viewHolder.imageView.setImageResource(R.drawable.trip_1000);
        viewHolder.gridview_item_name.setText("驾驶规则");
        convertView.setBackgroundResource(R.drawable.last_order_triponeshape);
        break;
      case 2000:
        viewHolder.imageView.setImageResource(R.drawable.trip_2000);
        viewHolder.gridview_item_name.setText("交通标志");
        convertView.setBackgroundResource(R.drawable.last_order_triptwoshape);
        break;
      case 3000:
        viewHolder.imageView.setImageResource(R.drawable.trip_3000);
        viewHolder.gridview_item_name.setText("注意事项");
        convertView.setBackgroundResource(R.drawable.last_order_tripthreeshape);
        break;
      case 4000:
        viewHolder.imageView.setImageResource(R.drawable.trip_4000);
        viewHolder.gridview_item_name.setText("自驾攻略");
        convertView.setBackgroundResource(R.drawable.last_order_tripfourshape);
        break;
      case 5000:
        viewHolder.imageView.setImageResource(R.drawable.trip_5000);
        viewHolder.gridview_item_name.setText("紧急救援");
        convertView.setBackgroundResource(R.drawable.last_order_tripfiveshape);
        break;
      case 6000:
        viewHolder.imageView.setImageResource(R.drawable.trip_6000);
        viewHolder.gridview_item_name.setText("地图");
        convertView.setBackgroundResource(R.drawable.last_order_tripsixshape);
        break;
    }

    // The click listener is set again on every getView, so a reused cell opens the url of the item
    // it now shows.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener field is read at click time, so it may be set after the grid is filled. The
        // url is passed exactly as the item holds it.
        onUrlClickListener.onUrlClick(dropoffList.getUrl());
      }
    });

    return convertView;
  }

  /**
   * Caches the two child views of one cell, stored as the cell's tag.
   */
  public class ViewHolder {
    private ImageView imageView;
    private TextView gridview_item_name;
  }

  public void setOnUrlClickListener(OnUrlClickListener onUrlClickListener) {
    this.onUrlClickListener = onUrlClickListener;
  }

  public interface OnUrlClickListener {
    void onUrlClick(String url);
  }
}
