/*
 * Binds a list of CSTelephone entries to RecyclerView rows, each showing an area, a number and a
 * call icon. Tapping the icon reports the row position, as a string, to the OnCallListener given
 * through setOnCallListener. The listener is read at tap time, so it may be set after rows are
 * bound. The list is kept by reference, not copied.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.obj.CSTelephone;

import java.util.List;

/**
 * Description : 全国客服列表适配器
 */
public class CSTelephoneAdapter extends RecyclerView.Adapter<CSTelephoneAdapter.ViewHolder> {

  private Context context;
  private OnCallListener onCallListener;

  private List<CSTelephone> csTelephoneList;

  public CSTelephoneAdapter(Context context, List<CSTelephone> csTelephoneList) {
    this.context = context;
    this.csTelephoneList = csTelephoneList;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cs_tel_item, parent, false);
    return new ViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    // position indexes straight into csTelephoneList, so the list and the reported item count must
    // stay in step.
    CSTelephone csTelephone = csTelephoneList.get(position);
    holder.csAddress.setText(csTelephone.getDisplay_area());
    holder.csPhoneNumber.setText(csTelephone.getDisplay_num());
    // The click listener is replaced on every bind, so a recycled holder reports its new row, not
    // the one it first showed.
    holder.csCall.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onCallListener != null) {
          // The position captured at bind time is sent as decimal text; row 3 sends "3".
          onCallListener.onCall("" + position);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return csTelephoneList.size();
  }

  /**
   * Looks up the three child views once per inflated row, so binding does no findViewById.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    TextView csAddress;
    TextView csPhoneNumber;
    ImageView csCall;

    public ViewHolder(View itemView) {
      super(itemView);

      csAddress = (TextView) itemView.findViewById(R.id.cs_address);
      csPhoneNumber = (TextView) itemView.findViewById(R.id.cs_phone_number);
      csCall = (ImageView) itemView.findViewById(R.id.cs_call);
    }
  }

  /**
   * position is the adapter index as decimal text, not a phone number.
   */
  public interface OnCallListener {
    void onCall(String position);
  }

  public void setOnCallListener(OnCallListener onCallListener) {
    this.onCallListener = onCallListener;
  }
}
