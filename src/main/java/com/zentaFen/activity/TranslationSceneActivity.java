/*
 * Shows one phrase category of a language pack: scenes in one list and their phrases in another,
 * where tapping a phrase plays its mp3 from the pack directory. onCreate parses the category JSON
 * into Scene and Video objects, then binds the widgets, then sets up the transit panel. That order
 * matters because each later step reads fields set by an earlier one. For the category with id c1,
 * an extra transit scene is appended; its panel lets the user pick countries and fills them into
 * sentence templates read from the pack's transit info. Only one MediaPlayer is held at a time,
 * and it is released on stop or before the next playback.
 */
package com.zentaFen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.adapter.TransitCountryAdapter;
import com.zentaFen.adapter.TranslationSceneAdapter;
import com.zentaFen.adapter.TranslationVideoAdapter;
import com.zentaFen.manager.TranslationPackageManager;
import com.zentaFen.manager.TranslationPackageManager.Options;
import com.zentaFen.manager.TranslationPackageManager.Scene;
import com.zentaFen.manager.TranslationPackageManager.Video;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.UmengUtil;
import com.zentaFen.utils.ZZCDebug;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslationSceneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView returnImg;
    private ImageView naviHome;
    private ListView sceneListView;
    private ListView videoListView;
    private TranslationSceneAdapter sceneAdapter;
    private TranslationVideoAdapter videoAdapter;
    private TextView navTitleTv;
    /**
     * Scenes built in initData; exactly one has its current flag set, the first by default and
     * afterwards the last one tapped.
     */
    private List<Scene> sceneList = new ArrayList<Scene>();
    /**
     * Videos of the selected scene; the field is pointed at another list rather than edited when
     * the scene changes, which is why the adapters are rebuilt.
     */
    private List<Video> videoList = new ArrayList<Video>();
    private MediaPlayer mediaPlayer;
    private String curLanguageType;
    private String curLanguage;
    private String curVideo_id;
    private String curCate_id;
    private String curScene_id;
    private int curScene = 0;
    // transit view
    private TextView transitEditTv;
    private Button transit_generate_btn;
    private String category_name;

    //translation
    private TextView transitOriginalTv;
    private TextView transitTargetTv;
    private TextView transitExitTv;
    private LinearLayout transitLayout;
    private LinearLayout transitResultLayout;
    private GridView gridView;
    private TransitCountryAdapter transitCountryAdapter;
    /**
     * Chosen countries as shown in the grid; it starts with the "+" entry, and the code treats the
     * last entry as that add slot, so the real country count is size minus one.
     */
    private List<String> countries = new ArrayList<>();
    /**
     * Country entries from the transit info, kept so a chosen original_lang name can be mapped
     * back to its target_lang.
     */
    private List<JSONObject> countriesJSONs = new ArrayList<>();
    /**
     * original_lang names of the transit countries, handed to the country picker.
     */
    private ArrayList<String> countries_cn_list = new ArrayList<>();
    private static final int REQ_SELETE_COUNTRY = 100;
    /**
     * Loaded lazily by getTransitInfo on the first visit to the transit scene and kept afterwards.
     */
    private JSONObject transitInfo;
    private String transit_original_lang_str;
    private String transit_target_lang_str;
    /**
     * Placeholder text in both sentence templates that the joined country list replaces.
     */
    private String transit_common_key;

    /**
     * The Bundle keys here must match the ones read in initData; the category JSON travels as a
     * string because a Bundle has no slot for a JSONObject.
     */
    public static void startActivity(Activity activity, String lan_type, String lan, JSONObject cateInfo){
        Intent intent = new Intent(activity, TranslationSceneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("json", cateInfo.toString());
        bundle.putString("language_type", lan_type);
        bundle.putString("language", lan);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_scene);
        // initData must run first because initWidget reads curLanguage, category_name and the
        // lists initData builds; initTranslation needs the button and edit label that initWidget
        // binds.
        initData();
        initWidget();
        initTranslation();
    }

    private void initTranslation() {
        // The trailing "+" entry is the add slot; while it is the only entry, the generate button
        // stays disabled.
        countries.add("+");
        gridView = (GridView) findViewById(R.id.trans_country_grid);
        refreshGridView(false);
        transitEditTv.setText("编辑");
        changedBtnStatusByCountries();
    }

    private void refreshGridView(boolean editMode){
        // Edit mode is set on a fresh adapter over the same countries list, so toggling it
        // rebuilds the grid instead of changing the old adapter.
        transitCountryAdapter = new TransitCountryAdapter(getApplicationContext(),countries);
        transitCountryAdapter.setEditMode(editMode);
        gridView.setAdapter(transitCountryAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the "+" slot, opens the country picker; tapping a chosen
                // country does nothing here.
                if (countries.size() -1 == position){
                   // The picker gets the original_lang names from the transit info, and its choice
                   // comes back in onActivityResult.
                   SelectEuropeCountryActivity.startSeletCountryActivityForResult(TranslationSceneActivity.this,countries_cn_list,REQ_SELETE_COUNTRY);
                }
            }
        });
        transitCountryAdapter.setCancelListener(new TransitCountryAdapter.OnClickCancelListener() {
            @Override
            public void onCancel(View v, int position) {
                transitCountryAdapter.removeCountryByPosition(position);
                ZZCDebug.e("onCancel==","position="+position+"countries size =="+countries.size());
                // The button state is recomputed from countries, the list that was handed to the
                // adapter.
                changedBtnStatusByCountries();
            }
        });
    }

    private void changedBtnStatusByCountries(){
        // More than one entry means at least one country besides the "+" slot: ["X", "+"] enables
        // the button, while ["+"] greys it out and makes it unclickable.
        if (countries.size() > 1){
            transit_generate_btn.setText("生成翻译");
            transit_generate_btn.setBackgroundColor(getResources().getColor(R.color.notify_tab_blue));
            transit_generate_btn.setTextColor(Color.parseColor("#ffffff"));
            transit_generate_btn.setClickable(true);
        } else {
            transit_generate_btn.setText("请点击 \"+\" 选择国家");
            transit_generate_btn.setBackgroundColor(getResources().getColor(R.color.grey));
            transit_generate_btn.setTextColor(Color.parseColor("#ffffff"));
            transit_generate_btn.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and a cancelled picker are ignored, so data is only read when a
        // country was actually chosen.
        if (requestCode == REQ_SELETE_COUNTRY && resultCode == RESULT_OK){
            String country = data.getStringExtra("country");
            transitCountryAdapter.addCountry(country);
            // Adding a country leaves edit mode by rebuilding the grid and resetting the label.
            if (transitCountryAdapter.isEditMode()){
                refreshGridView(false);
                transitEditTv.setText("编辑");
            }
            changedBtnStatusByCountries();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears playing flags left on videos, since onStop stops and releases the player without
        // the completion callback that normally resets them.
        if (videoList != null) {
            ZZCDebug.e("onResume Video");
            for (Video video : videoList) {
                if (video.isPlaying()) {
                    video.setPlaying(false);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and frees the player whenever the screen is no longer visible, so audio does not
        // keep playing in the background.
        stopCurPlayer();
    }


    private void initWidget() {
        returnImg = (ImageView) findViewById(R.id.return_iv);
        navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
        // Depends on curLanguage and category_name, which initData sets.
        navTitleTv.setText(curLanguage + "翻译 - " + category_name);
        naviHome = (ImageView) findViewById(R.id.navi_home);
        naviHome.setOnClickListener(this);

        transitEditTv = (TextView) findViewById(R.id.trans_edit_country);
        transitEditTv.setOnClickListener(this);
        transitLayout = (LinearLayout) findViewById(R.id.trans_transit_layout);

        transit_generate_btn = (Button) findViewById(R.id.transit_generate_btn);
        transit_generate_btn.setOnClickListener(this);
        transitResultLayout = (LinearLayout)findViewById(R.id.trnasit_result_layout);
        transitOriginalTv = (TextView) findViewById(R.id.transit_original_lang);
        transitTargetTv = (TextView) findViewById(R.id.transit_target_lang);
        transitExitTv = (TextView) findViewById(R.id.transit_back);
        transitExitTv.setOnClickListener(this);

        returnImg.setOnClickListener(this);
        sceneListView = (ListView) findViewById(R.id.trans_scene_lv);
        videoListView = (ListView) findViewById(R.id.trans_video_lv);

        sceneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every scene's current flag is cleared before the tapped one is marked, so the
                // scene adapter highlights a single row.
                for(Scene s : sceneList){
                    s.setCurScene(false);
                }
                Scene scene = sceneList.get(position);
                scene.setCurScene(true);
                // The transit scene is recognised by its name, the one initData appends for
                // category c1; selecting it swaps the video list for the country panel and hides
                // the home button.
                if (scene.getScene_name().equals("过境")){
                    videoListView.setVisibility(View.GONE);
                    transitResultLayout.setVisibility(View.GONE);
                    transitLayout.setVisibility(View.VISIBLE);
                    transitEditTv.setVisibility(View.VISIBLE);
                    // Loads the transit templates and country list on first entry only.
                    getTransitInfo();
                    naviHome.setVisibility(View.GONE);
                }else{
                    videoListView.setVisibility(View.VISIBLE);
                    transitResultLayout.setVisibility(View.GONE);
                    transitLayout.setVisibility(View.GONE);
                    transitEditTv.setVisibility(View.GONE);
                    // Other scenes update curScene_id, which the mp3 file name is built from, and
                    // point videoList at that scene's videos.
                    curScene_id = scene.getScene_id();
                    videoList = scene.getVideos();
                    naviHome.setVisibility(View.VISIBLE);
                }
                // Both adapters are rebuilt because videoList may now refer to another list; for
                // the transit scene, the previous videos stay bound but hidden.
                initListViewData();

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Scene", scene.getScene_name());
                // Logs an analytics event carrying the tapped scene's name.
                UmengUtil.onEvent(TranslationSceneActivity.this, "ComExpression_TransScene", params);
            }
        });

        initListViewData();
    }

    private void initListViewData() {
        sceneAdapter = new TranslationSceneAdapter(getApplicationContext(), sceneList);
        sceneListView.setAdapter(sceneAdapter);
        videoAdapter = new TranslationVideoAdapter(getApplicationContext(), videoList);
        videoAdapter.setOnPlayClickListener(new TranslationVideoAdapter.OnPlayClickListener() {

            @Override
            public void onPlayClick(View convertView, final Video video, int position) {
                curVideo_id = video.getVideo_id();
                // The file name is the language type plus the lowercased category, scene and video
                // ids; for example, type en, category C1, scene S2 and video V3 give
                // en_c1_s2_v3.mp3.
                String fileName = curLanguageType + "_" + curCate_id.toLowerCase()
                        + "_" + curScene_id.toLowerCase() + "_"
                        + curVideo_id.toLowerCase() + ".mp3";
                ZZCDebug.e("onPlayClick","fileName=" + fileName);
                // Any earlier player is stopped and released first, so only one clip plays at a
                // time.
                stopCurPlayer();
                try {
                    playMp3(fileName);
                    ImageView view = (ImageView)convertView.findViewById(R.id.trans_voice);

                    // Set after playMp3 has assigned the new player; when the clip ends, the
                    // video's playing flag is cleared and the list is redrawn.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            video.setPlaying(false);
                            videoAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        videoListView.setAdapter(videoAdapter);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        try {
            curLanguageType = bundle.getString("language_type");
            curLanguage = bundle.getString("language");
            // Malformed JSON or a missing key throws JSONException, which leaves sceneList with
            // only the scenes parsed before the failure.
            JSONObject cateInfo = new JSONObject(bundle.getString("json"));

            curCate_id = cateInfo.getString("category_id");
            category_name = cateInfo.getString("category_name");
            List<JSONObject> scenes = getSceneListFromJSONObject(cateInfo);
            List<Video> videos = new ArrayList<Video>();
            for (JSONObject sceneObj : scenes) {
                String scene_id = sceneObj.getString("scene_id");
                String scene_name = sceneObj.getString("scene_name");
                String video_count = sceneObj.getString("video_count");
                // Each scene gets its own list of videos, parsed from its videos array.
                videos = getVideoListFromJSONObject(sceneObj);
                Scene scene = new TranslationPackageManager().new Scene(scene_id, scene_name, video_count, videos);
                sceneList.add(scene);
            }
            // Only category c1, compared case-insensitively, gets the extra transit scene, which
            // has an empty id and null videos.
            if (curCate_id.toLowerCase().equals("c1")) {
                sceneList.add(new TranslationPackageManager().new Scene("", "过境", "0", null));
            }

            // The first scene is selected by default; if the scenes array is empty and no transit
            // scene is appended, get(0) throws IndexOutOfBoundsException, which this catch does
            // not handle.
            videoList = sceneList.get(0).getVideos();
            curScene_id = sceneList.get(0).getScene_id();
            sceneList.get(0).setCurScene(true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects the objects of the scenes array in order; a missing array throws JSONException.
     */
    private List<JSONObject> getSceneListFromJSONObject(JSONObject cateInfo) throws JSONException {
        List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
        JSONArray scenesArray = cateInfo.getJSONArray("scenes");
        for (int i = 0; i < scenesArray.length(); i++) {
            JSONObject sceneObj = scenesArray.getJSONObject(i);
            jsonObjects.add(sceneObj);
        }
        return jsonObjects;
    }

    /**
     * Every video needs video_id, file_name, original_lang, target_lang and an answer_options
     * array whose items each carry original_lang and target_lang; any missing key throws and ends
     * the whole parse.
     */
    private List<Video> getVideoListFromJSONObject(JSONObject scene) throws JSONException {
        List<Video> videos = new ArrayList<Video>();
        JSONArray videoArray = scene.getJSONArray("videos");
        for (int i = 0; i < videoArray.length(); i++) {
            JSONObject videoObj = videoArray.getJSONObject(i);
            String video_id = videoObj.getString("video_id");
            String file_name = videoObj.getString("file_name");
            String original_lang = videoObj.getString("original_lang");
            String target_lang = videoObj.getString("target_lang");
            // each video gets its own answer options
            List<Options> optionsList = new ArrayList<Options>();
            JSONArray array = videoObj.getJSONArray("answer_options");
            for (int j = 0; j < array.length(); j++) {
                JSONObject jsonOptions = array.getJSONObject(j);
                Options options = new TranslationPackageManager().new Options(jsonOptions.getString("original_lang"),
                        jsonOptions.getString("target_lang"));
                optionsList.add(options);
            }
            Video video = new TranslationPackageManager().new Video(video_id, file_name, original_lang, target_lang, optionsList);
            videos.add(video);
        }
        return videos;
    }

    private void playMp3(String file_name) throws IOException {
        // Clips are read from the pack folder of the current language type, for example
        // PACKAGE_PATH + en + separator + en_c1_s2_v3.mp3.
        String path = TranslationPackageManager.PACKAGE_PATH + curLanguageType + File.separator + file_name;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Preparation is asynchronous, so playback only starts from this callback once the player
        // is ready.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        mediaPlayer.prepareAsync();
    }

    private void stopCurPlayer() {
        // A playing player is stopped first; any player (also a finished or still preparing one)
        // is then released and cleared.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                this.finish();
                DisplayAnimUtils.activityExit(this);
                break;
            case R.id.navi_home:
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
                DisplayAnimUtils.activityExit(this);
                break;
            case R.id.trans_edit_country:
                // Toggles edit mode by rebuilding the grid with the opposite mode and swapping the
                // label between edit and done.
                if (transitCountryAdapter.isEditMode()){
                    transitEditTv.setText("编辑");
                    refreshGridView(false);
                }else{
                    transitEditTv.setText("完成");
                    refreshGridView(true);
                }
                changedBtnStatusByCountries();
                break;
            case R.id.transit_generate_btn:
                if (countries.size() > 1){
                    StringBuilder original_sb = new StringBuilder();
                    StringBuilder target_sb = new StringBuilder();
                    // The loop stops before the last entry, the "+" slot. Original names are
                    // joined with the Chinese enumeration comma and the final one is trimmed, so A
                    // and B give "A、B"; target names come from getCountryTargetLang and are joined
                    // with commas.
                    for (int i = 0; i < countries.size() -1 ; i++){
                        original_sb = original_sb.append(countries.get(i)).append("、");
                        target_sb.append(getCountryTargetLang(countries.get(i))).append(",");
                    }
                    original_sb.deleteCharAt(original_sb.length()-1);
                    String original = original_sb.toString();
                    String target = target_sb.toString();
                    // The same common key is replaced in both templates, giving the source
                    // sentence and its translation.
                    String original_sentence = transit_original_lang_str.replace(transit_common_key,original);
                    String target_sentence = transit_target_lang_str.replace(transit_common_key,target);
                    // Shows the result panel in place of the country panel; transit_back reverses
                    // this.
                    transitResultLayout.setVisibility(View.VISIBLE);
                    transitLayout.setVisibility(View.GONE);
                    transitEditTv.setVisibility(View.GONE);
                    naviHome.setVisibility(View.VISIBLE);
                    transitOriginalTv.setText(original_sentence);
                    transitTargetTv.setText(target_sentence);

                    UmengUtil.onEvent(TranslationSceneActivity.this, "ComExpression_GenerateTransit");

                    ZZCDebug.e("transit_generate_btn",original_sentence);
                    ZZCDebug.e("transit_generate_btn",target_sentence);
                }

                break;
            case R.id.transit_back:
                transitResultLayout.setVisibility(View.GONE);
                transitLayout.setVisibility(View.VISIBLE);
                transitEditTv.setVisibility(View.VISIBLE);
                naviHome.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void getTransitInfo() {
        // Runs once per activity; later entries reuse the cached transit info and lists.
        if (transitInfo == null){
            transitInfo = TranslationPackageManager.getTransitInfo(this.curLanguageType);
            try {
                // Two separate try blocks are used, so a failure reading the countries does not
                // stop the templates from being read.
                JSONArray array = transitInfo.getJSONArray("countries");
                for (int i = 0; i < array.length(); i++) {
                    countriesJSONs.add(array.getJSONObject(i));
                    countries_cn_list.add(array.getJSONObject(i).getString("original_lang"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                transit_original_lang_str = transitInfo.getString("original_lang");
                transit_target_lang_str = transitInfo.getString("target_lang");
                transit_common_key = transitInfo.getString("common_key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches countriesJSONs in order for the first entry whose original_lang matches and returns
     * its target_lang, or null when none matches.
     */
    private String getCountryTargetLang(String originalLang){
        String str = null;
        for (JSONObject object : countriesJSONs){
            try {
                String original_lang = object.getString("original_lang");
                if (original_lang.equals(originalLang)){
                    str = object.getString("target_lang");
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

}
