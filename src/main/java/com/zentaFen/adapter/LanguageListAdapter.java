/*
 * Binds a list of translation language packages to rows, each showing its name, size in megabytes
 * and a status label for not downloaded, update available or downloaded. The state is chosen on
 * every bind by comparing the locally stored version, read through TranslationPackageManager, with
 * the package's remote version. Taps on the progress ring, the pause icon and the update label go
 * to two listener interfaces that the owner sets. The owner handles pause, resume and update
 * through those listeners. Its position arguments index into the same list this adapter reads.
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
import com.zentaFen.manager.TranslationPackageManager;
import com.zentaFen.obj.LanguagePackage;
import com.zentaFen.utils.ZZCDebug;
import com.zentaFen.view.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.List;

public class LanguageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor's list, so the adapter reads the caller's list directly and sees
     * any changes the caller makes to it.
     */
    private List<LanguagePackage> languagePackages = new ArrayList<LanguagePackage>();
    /**
     * Must be set before a progress ring or pause icon is tapped, since the click handlers call it
     * without a null check.
     */
    private OnDownloadStatusChangedListener onDownloadStatusChangedListener;
    /**
     * Used only by the update label's click handler, so it must be set before a row in the update
     * state is tapped.
     */
    private OnUpdateListener onUpdateListener;

    public LanguageListAdapter(Context context, List<LanguagePackage> languagePackages) {
        this.context = context;
        this.languagePackages = languagePackages;
    }

    @Override
    public int getCount() {
        return this.languagePackages.size();
    }

    @Override
    public Object getItem(int i) {
        return this.languagePackages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_translation_language_item, null);
            holder.list_layout = (ViewGroup) convertView.findViewById(R.id.translation_list_layout);
            holder.operat_layout = (ViewGroup) convertView.findViewById(R.id.translation_operat_layout);
            holder.languageType = (TextView) convertView.findViewById(R.id.language_tv);
            holder.packageSize = (TextView) convertView.findViewById(R.id.language_package_size);
            holder.updateTip = (TextView) convertView.findViewById(R.id.update_tip_tv);
            holder.downloadStatus = (TextView) convertView.findViewById(R.id.package_down_status);
            holder.downloadProgress = (DonutProgress) convertView.findViewById(R.id.download_progress);
            holder.pauseImg = (ImageView) convertView.findViewById(R.id.download_pause);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the update state has a handler on the status label; a recycled row drops the one a
        // previous bind set, so a tap goes to the row again.
        holder.downloadStatus.setOnClickListener(null);
        holder.downloadStatus.setClickable(false);

        LanguagePackage languagePackage = this.languagePackages.get(position);
        final String languageType = languagePackage.getLanguageType();
        String language = languagePackage.getLanguage();
        String fileSize = languagePackage.getFileSize();
        // A local version of "0" is treated as not downloaded, and any other value is parsed as a
        // number below.
        if (TranslationPackageManager.checkLocalVersion(this.context, languageType).equals("0")) {
            this.setNotDownloadUI(holder);
        } else {
            String localVersion = TranslationPackageManager.checkLocalVersion(this.context, languageType);
            String remoteVersion = languagePackage.getVersion();
            // The update state is shown only when the local version is a strictly lower number
            // than the remote one. Equal or higher counts as downloaded.
            if (Integer.parseInt(localVersion) < Integer.parseInt(remoteVersion)) {
                setCanUpdateUI(holder, convertView, position, languagePackage);
            } else {
                setHasDownloadedUI(holder);
            }
        }

        // The handlers are replaced on every bind so they capture the row's current position
        // rather than one from an earlier bind of a recycled view.
        holder.downloadProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadStatusChangedListener.pause(position);
            }
        });
        holder.pauseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadStatusChangedListener.resume(position);
            }
        });

        holder.languageType.setText(language);
        // The size string is shown with an "M" suffix, so "12.5" appears as "12.5M".
        holder.packageSize.setText(fileSize + "M");

        return convertView;
    }

    /**
     * Changes only the model object's status field. The row shows it only after the owner triggers
     * a redraw.
     */
    public void setDownloadStatus(int position, int status) {
        this.languagePackages.get(position).setDownloadStatus(status);
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener l) {
        this.onDownloadStatusChangedListener = l;
    }

    private void setNotDownloadUI(LanguageListAdapter.ViewHolder holder) {
        holder.downloadStatus.setText("点击下载");
        holder.downloadStatus.setTextColor(this.context.getResources().getColor(R.color.notify_content_not_read));
        holder.downloadStatus.setBackgroundColor(this.context.getResources().getColor(R.color.color_bg));
        holder.downloadStatus.setVisibility(View.VISIBLE);
        holder.downloadProgress.setVisibility(View.GONE);
        holder.pauseImg.setVisibility(View.GONE);
        holder.updateTip.setVisibility(View.INVISIBLE);
    }

    /**
     * convertView and languagePackage are final so the click handler can pass this row's view and
     * model to the update listener.
     */
    private void setCanUpdateUI(LanguageListAdapter.ViewHolder holder, final View convertView, int position, final LanguagePackage languagePackage) {
        holder.downloadStatus.setText("更新");
        holder.downloadStatus.setTextColor(this.context.getResources().getColor(R.color.white));
        holder.downloadStatus.setBackgroundResource(R.drawable.bg_corner_btn);
        holder.downloadStatus.setVisibility(View.VISIBLE);
        holder.updateTip.setVisibility(View.VISIBLE);
        holder.downloadProgress.setVisibility(View.GONE);
        holder.pauseImg.setVisibility(View.GONE);

        holder.downloadStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateListener.onUpdate(convertView, position, languagePackage);
                ZZCDebug.e("LanguageListAdapter", "updateButton Click,url" + languagePackage.getDownloadUrl());
            }
        });
    }

    /**
     * Shows only the progress ring, hiding the status label, update tip and pause icon.
     */
    private void setDownloadingUI(LanguageListAdapter.ViewHolder holder) {
        holder.downloadStatus.setVisibility(View.GONE);
        holder.updateTip.setVisibility(View.GONE);
        holder.downloadProgress.setVisibility(View.VISIBLE);
        holder.pauseImg.setVisibility(View.GONE);
    }

    /**
     * Shows the progress ring with its text cleared, next to the pause icon, and hides the status
     * label.
     */
    private void setPauseDownloadUI(LanguageListAdapter.ViewHolder holder) {
        holder.downloadStatus.setVisibility(View.GONE);
        holder.downloadProgress.setText("");
        holder.downloadProgress.setVisibility(View.VISIBLE);
        holder.pauseImg.setVisibility(View.VISIBLE);

    }

    private void setHasDownloadedUI(LanguageListAdapter.ViewHolder holder) {
        holder.downloadStatus.setText("点击进入");
        holder.downloadStatus.setTextColor(this.context.getResources().getColor(R.color.notify_tab_blue));
        holder.downloadStatus.setBackgroundColor(this.context.getResources().getColor(R.color.color_bg));
        holder.downloadStatus.setVisibility(View.VISIBLE);
        holder.downloadProgress.setVisibility(View.GONE);
        holder.pauseImg.setVisibility(View.GONE);
        holder.updateTip.setVisibility(View.INVISIBLE);
    }


    /**
     * Both methods receive the list position of the row whose control was tapped.
     */
    public interface OnDownloadStatusChangedListener {
        void resume(int position);

        void pause(int position);
    }

    public interface OnUpdateListener {
        void onUpdate(View view, int position, LanguagePackage languagePackage);
    }

    /**
     * Caches the row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public ViewGroup list_layout;
        public ViewGroup operat_layout;
        public TextView languageType;
        public TextView updateTip;
        public TextView packageSize;
        public TextView downloadStatus;
        public DonutProgress downloadProgress;
        public ImageView pauseImg;
    }
}
