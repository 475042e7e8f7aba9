/*
 * Supplies pages to an auto-sliding pager, one image per order map entry. The image is picked from
 * four drawables by the entry's level, and each entry's description is used as its page title.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zentaFen.R;
import com.zentaFen.autoslideviewpager.AutoSlideViewPageAdapter;
import com.zentaFen.obj.OrderMapInfo;

import java.util.List;

public class MapViewPagerAdapter extends AutoSlideViewPageAdapter {

    private Context context;
    private List<OrderMapInfo> orderMapInfos;
    /**
     * Indexed by level minus one, so levels 1 to 4 select these drawables in order.
     */
    private int imageResource[] = {R.drawable.wmap_as, R.drawable.wmap_au, R.drawable.wmap_eu, R.drawable.wmap_us};

    public MapViewPagerAdapter(Context context, List<OrderMapInfo> orderMapInfos) {
        this.context = context;
        this.orderMapInfos = orderMapInfos;
    }

    @Override
    public int getPageCount() {
        // A null list yields zero pages instead of failing.
        return orderMapInfos != null ? orderMapInfos.size() : 0;
    }

    @Override
    public View instantiatePageItem(int position) {
        OrderMapInfo orderMapInfo = orderMapInfos.get(position);
        ImageView imageView = new ImageView(context);
        // A level of 1 selects index 0. A level outside 1 to 4 throws
        // ArrayIndexOutOfBoundsException.
        imageView.setImageResource(imageResource[orderMapInfo.getLevel() - 1]);
        return imageView;
    }

    @Override
    public CharSequence getCurrentPageTitle(int position) {
        return orderMapInfos.get(position).getDescription();
    }
}
