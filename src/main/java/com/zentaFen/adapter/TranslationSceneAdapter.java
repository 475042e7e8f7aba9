/*
 * Adapter that shows one row per Scene. The row uses the selected shape when the scene's
 * isCurScene flag is set and the plain shape otherwise. The highlight is read from each Scene when
 * its row is drawn, so changing which scene is current takes effect after notifyDataSetChanged.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.manager.TranslationPackageManager.Scene;

import java.util.List;

/**
 * 场景列表，当前选中的场景高亮显示
 */
public class TranslationSceneAdapter extends BaseAdapter {
    private Context context;
    private List<Scene> scenes;

    public TranslationSceneAdapter(Context context, List<Scene> scenes) {
        this.context = context;
        this.scenes = scenes;
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_trans_scene_item, null);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.trans_scene_name);
        Scene scene = scenes.get(position);
        nameTv.setText(scene.getScene_name());
        // Both branches set a background, because a recycled view keeps the highlight of the scene
        // it showed before.
        if (scene.isCurScene()) {
            nameTv.setBackgroundResource(R.drawable.shape_scene_selet);
        } else {
            nameTv.setBackgroundResource(R.drawable.shape_scene_item);
        }
        return convertView;
    }
}
