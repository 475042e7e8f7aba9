/*
 * Fills a grid with PickupList items. Each cell's icon, label and background are chosen from the
 * item's type code. Tapping a cell passes the item's url to the OnUrlClickListener and then
 * records an analytics event named for that type. Cells are recycled, with a ViewHolder kept in
 * the view tag so child lookups run only when a cell is first inflated. Display and event naming
 * use the same six codes, 1000 to 6000, in two separate switches that must be kept in step when a
 * type is added.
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
import com.zentaFen.obj.PickupList;
import com.zentaFen.utils.UmengUtil;

import java.util.List;

/**
 * 卡片正面Gridview适配器
 */
public class CardFrontGridViewAdapter extends BaseAdapter {

  private OnUrlClickListener onUrlClickListener;

  private Context context;
  private List<PickupList> pickupLists;

  public CardFrontGridViewAdapter(Context context, List<PickupList> pickupLists) {
    this.context = context;
    this.pickupLists = pickupLists;
  }

  @Override
  public int getCount() {
    return pickupLists.size();
  }

  @Override
  public Object getItem(int position) {
    return pickupLists.get(position);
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
    // Otherwise reuse the holder from the tag.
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

    final PickupList pickupList = pickupLists.get(position);

    // Types outside 1000 to 6000 match no case, so a recycled cell keeps whatever icon, label and
    // background its previous item set.
    switch (pickupList.getType()) {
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

    // Set again on every getView, so a reused cell reports the url and type of the item it now
    // shows.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The url is handed on before the analytics event is recorded, and the listener field is
        // read at click time rather than at bind time.
        onUrlClickListener.onUrlClick(pickupList.getUrl());
        //友盟统计
        switch (pickupList.getType()) {
          // Each code maps to one event name, for example 4000 to "LocalInfo_DriveStrategy". Types
          // outside 1000 to 6000 record no event.
          case 1000:
            UmengUtil.onEvent(context, "LocalInfo_TrafficRules");
            break;
          case 2000:
            UmengUtil.onEvent(context, "LocalInfo_TrafficSign");
            break;
          case 3000:
            UmengUtil.onEvent(context, "LocalInfo_Notice");
            break;
          case 4000:
            UmengUtil.onEvent(context, "LocalInfo_DriveStrategy");
            break;
          case 5000:
            UmengUtil.onEvent(context, "LocalInfo_EmergencyRescue");
            break;
          case 6000:
            UmengUtil.onEvent(context, "LocalInfo_Map");
            break;
        }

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
