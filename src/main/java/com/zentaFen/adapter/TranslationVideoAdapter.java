/*
 * Binds a list of Video entries to list rows, showing each entry's original and target text, a
 * playing indicator and up to two answer options. getView inflates a row once, caches its child
 * views in a ViewHolder stored as the row's tag, and rebinds those views on every call, so each
 * visibility is set in both branches for recycled rows. Tapping a row's play button makes that
 * entry the only one marked playing, redraws the list and then reports the row to the
 * OnPlayClickListener.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.manager.TranslationPackageManager.Options;
import com.zentaFen.manager.TranslationPackageManager.Video;

import java.util.ArrayList;
import java.util.List;

public class TranslationVideoAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list, so the adapter reads and changes the caller's own list
     * object and its Video items, including their playing flags.
     */
    private List<Video> videos = new ArrayList<>();
    private Context context;

    private OnPlayClickListener onPlayClickListener;

    /**
     * Holds the child views found once at inflation, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView voiceImg;
        public TextView original_lang;
        public TextView  target_lang;
        public ImageView playVideo;

        //选项部分
        public LinearLayout op_layout;
        public TextView op_original_1;
        public TextView op_target_1;
        public TextView op_original_2;
        public TextView op_target_2;
    }

    public TranslationVideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The id is the row position itself, e.g. row 3 has id 3.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_trans_video_item, null);
            holder.voiceImg = (ImageView)convertView.findViewById(R.id.trans_voice);
            holder.original_lang = (TextView)convertView.findViewById(R.id.trans_original_lang);
            holder.target_lang = (TextView)convertView.findViewById(R.id.trans_target_lang);
            holder.playVideo = (ImageView)convertView.findViewById(R.id.trans_play_video);
            //选项部分
            holder.op_layout = (LinearLayout)convertView.findViewById(R.id.trans_operat_layout);
            holder.op_original_1 = (TextView)convertView.findViewById(R.id.operat_original_lang_1);
            holder.op_target_1 = (TextView)convertView.findViewById(R.id.operat_target_lang_1);
            holder.op_original_2 = (TextView)convertView.findViewById(R.id.operat_original_lang_2);
            holder.op_target_2 = (TextView)convertView.findViewById(R.id.operat_target_lang_2);

            // The holder is attached as the tag here and read back in the else branch when Android
            // passes in a recycled view.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        final Video video = videos.get(position);
        String original = video.getOriginal_lang();
        String target = video.getTarget_lang();
        holder.original_lang.setText(original);
        holder.target_lang.setText(target);

        //voice
        if (video.isPlaying()) {
            holder.voiceImg.setVisibility(View.VISIBLE);
        }else {
            holder.voiceImg.setVisibility(View.GONE);
        }
        // Final copies let the anonymous click listener capture the holder and row view of this
        // particular bind.
        final ViewHolder finalHolder = holder;
        final View finalConvertView = convertView;
        holder.playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放音频
                for (Video video1:videos) {
                    video1.setPlaying(false);
                }
                video.setPlaying(true);
                finalHolder.voiceImg.setVisibility(View.VISIBLE);
                TranslationVideoAdapter.this.notifyDataSetChanged();
                // Called with no null check, so setOnPlayClickListener must have been called
                // before any play button can be tapped.
                onPlayClickListener.onPlayClick(finalConvertView,video,position);
            }
        });
        //options
        List<Options> optionsList = video.getAnswer_option();
        // A non-empty list fills the two option slots from entries 0 and 1 (the second slot stays
        // empty when there is only one); an empty list hides the row, which recycled rows need.
        if (optionsList.size() != 0) {
            holder.op_layout.setVisibility(View.VISIBLE);
            holder.op_original_1.setText(optionsList.get(0).getOriginal_lang());
            holder.op_target_1.setText(optionsList.get(0).getTarget_lang());
            holder.op_original_2.setText(optionsList.size() > 1 ? optionsList.get(1).getOriginal_lang() : "");
            holder.op_target_2.setText(optionsList.size() > 1 ? optionsList.get(1).getTarget_lang() : "");
        }else {
            holder.op_layout.setVisibility(View.GONE);
        }
        return convertView;
    }
    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }
    public interface OnPlayClickListener {
        void onPlayClick(View convertView, Video video, int position);
    }
}
