/*
 * Keeps track of translation packages. Per-language version strings live in a private
 * SharedPreferences file, a package info JSON document lives in app-private storage, and
 * per-language data.json and frontiers.json files are read from a directory on external storage.
 * Each of the three JSON readers returns null instead of throwing when its file cannot be opened
 * or read or its contents are not valid JSON. The nested Category, Scene, Video and Options
 * classes form a tree: a category's scenes, each scene's videos and each video's answer options.
 * They are inner, non-static classes, so creating one needs an enclosing TranslationPackageManager
 * instance.
 */
package com.zentaFen.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zentaFen.obj.LanguagePackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻译包版本管理类
 */
public class TranslationPackageManager {
    /**
     * 翻译包文件存储在SD卡中的路径
     */
    public static final String PACKAGE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "zentaFen"+ File.separator + "translation" + File.separator;

    /**
     * SharedPreferences文件名
     */
    public static final String SP_FILE_NAME = "translation_sp_data";

    /**
     * 翻译包信息文件名
     */
    public static final String INFO_FILE_NAME = "translation_package_info";

    private static List<LanguagePackage> languagePackageList;

    /**
     * 从SharedPreference中获取指定语言的翻译包的版本号
     * @param context
     * @param languageType
     * @return
     */
    public static String checkLocalVersion(Context context, String languageType){
        String versionNo = "0";
        // Each call fetches the preferences file by the same name, so reads and writes from
        // setLocalVersion meet in one store.
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // The key is the language type string itself. The result is "0" when no version has been
        // stored for that language.
        versionNo = sp.getString(languageType, "0");
        return versionNo;
    }

    /**
     * 将指定语言的翻译包的版本号保存到SharedPreference中
     * @param context
     * @param languageType
     * @param versionNo
     */
    public static void setLocalVersion(Context context, String languageType, String versionNo){
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(languageType, versionNo);
        // commit writes synchronously before returning, and its boolean success result is not
        // checked.
        editor.commit();
    }

    /**
     * 获取本地的翻译包文件信息
     * @param context
     * @return 本地翻译包文件信息
     */
    public static JSONObject getLocalTranslationPackageInfo(Context context){
        JSONObject jsonObject = null;
        try {
            // Reads from the app's private files directory, not from PACKAGE_PATH on external
            // storage.
            FileInputStream fin = context.openFileInput(INFO_FILE_NAME);
            // available() is taken as the whole file length and a single read fills the buffer;
            // the bytes are then decoded as UTF-8 before JSON parsing.
            int length = fin.available();
            byte[] buff = new byte[length];
            fin.read(buff);
            String res = EncodingUtils.getString(buff, "UTF-8");
            fin.close();
            // A missing info file or malformed JSON is only printed as a stack trace, and the
            // method returns null.
            jsonObject = new JSONObject(res);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 将翻译包文件信息保存到本地文件中
     * @param context
     * @param jTranslationPackageInfo 翻译包文件信息
     */
    public static void setLocalTranslationPackageInfo(Context context, JSONObject jTranslationPackageInfo){
        try {
            // MODE_PRIVATE replaces any earlier info file rather than appending, so the stored
            // document is the one most recently saved.
            FileOutputStream fos = context.openFileOutput(INFO_FILE_NAME, Context.MODE_PRIVATE);
            // A null argument throws NullPointerException here, which the IOException handler does
            // not catch.
            fos.write(jTranslationPackageInfo.toString().getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

/**
 * 获取翻译包文件信息(data.json)
 * @param languageType
 * @return
 */
public static JSONObject getTranslationFileInfo(String languageType){
    JSONObject jsonObject = null;
    try {
        // The path is PACKAGE_PATH followed by the language type folder. For languageType "en",
        // this gives the translation directory under external storage plus en/data.json.
        File file=new File(PACKAGE_PATH + languageType + File.separator + "data.json");
        FileInputStream fin = new FileInputStream(file);
        int length = fin.available();
        byte[] buff = new byte[length];
        fin.read(buff);
        String res = EncodingUtils.getString(buff, "UTF-8");
        fin.close();
        jsonObject = new JSONObject(res);
    } catch (IOException e) {
        e.printStackTrace();
    } catch (JSONException e) {
        e.printStackTrace();
    }
    return jsonObject;
}

    /**
     * 获取中转点信息(frontiers.json)
     * @param languageType
     * @return
     */
    public static JSONObject getTransitInfo(String languageType){
        JSONObject jsonObject = null;
        try {
            // Uses the same read-and-parse steps as getTranslationFileInfo, but for frontiers.json
            // in the same language folder, and returns null on any read or parse failure.
            File file=new File(PACKAGE_PATH + languageType + File.separator + "frontiers.json");
            FileInputStream fin = new FileInputStream(file);
            int length = fin.available();
            byte[] buff = new byte[length];
            fin.read(buff);
            String res = EncodingUtils.getString(buff, "UTF-8");
            fin.close();
            jsonObject = new JSONObject(res);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * One scene inside a category, holding its videos. curScene marks the selected scene and is
     * false after construction. video_count is a separate string that is not derived from the size
     * of videos.
     */
    public class Scene{
        boolean curScene = false;//当前选中的场景
        String scene_id;
        String scene_name;
        String video_count;
        List<Video> videos;//多个视频文件
        //实例化场景
        public Scene(String scene_id,String scene_name,String video_count,List<Video> videos){
            this.scene_id = scene_id;
            this.scene_name = scene_name;
            this.video_count = video_count;
            this.videos = videos;
            this.curScene=false;//设置场景默认选中状态是false
        }

        public String getScene_id() {
            return scene_id;
        }

        public void setScene_id(String scene_id) {
            this.scene_id = scene_id;
        }

        public String getScene_name() {
            return scene_name;
        }

        public void setScene_name(String scene_name) {
            this.scene_name = scene_name;
        }

        public String getVideo_count() {
            return video_count;
        }

        public void setVideo_count(String video_count) {
            this.video_count = video_count;
        }

        public List<Video> getVideos() {
            return videos;
        }

        public void setVideos(List<Video> videos) {
            this.videos = videos;
        }

        public boolean isCurScene() {
            return curScene;
        }

        public void setCurScene(boolean curScene) {
            this.curScene = curScene;
        }
    }

    /**
     * A single video with its file name, original and target language strings, and the answer
     * options offered for it. The playing flag starts false and changes only through setPlaying.
     */
    public class Video{
        String video_id;
        String file_name;
        String original_lang;
        String target_lang;
        /**
         * The constructor replaces this empty default with its argument, so passing null leaves
         * answer_option null.
         */
        List<Options> answer_option = new ArrayList<Options>();//多个翻译语言
        boolean playing = false;

        public Video(String video_id,String file_name,String original_lang,String target_lang,List<Options> answer_option){
            this.video_id = video_id;
            this.file_name = file_name;
            this.original_lang = original_lang;
            this.target_lang = target_lang;
            this.answer_option = answer_option;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getOriginal_lang() {
            return original_lang;
        }

        public void setOriginal_lang(String original_lang) {
            this.original_lang = original_lang;
        }

        public String getTarget_lang() {
            return target_lang;
        }

        public void setTarget_lang(String target_lang) {
            this.target_lang = target_lang;
        }

        public List<Options> getAnswer_option() {
            return answer_option;
        }

        public void setAnswer_option(List<Options> answer_option) {
            this.answer_option = answer_option;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }

    /**
     * One answer option, pairing an original_lang string with a target_lang string.
     */
    public class Options{
        String original_lang;
        String target_lang;

        public Options(String original_lang,String target_lang){
            this.original_lang = original_lang;
            this.target_lang = target_lang;
        }

        public String getOriginal_lang() {
            return original_lang;
        }

        public void setOriginal_lang(String original_lang) {
            this.original_lang = original_lang;
        }

        public String getTarget_lang() {
            return target_lang;
        }

        public void setTarget_lang(String target_lang) {
            this.target_lang = target_lang;
        }
    }

    /**
     * Top of the tree: a category id and name with its scenes. scene_count, like
     * Scene.video_count, is a separate string that the setters do not keep in step with the list.
     */
    public class Category {
        String category_id;            //:分类ID
        String category;               //:分类名称
        String scene_count;            //:场景数
        List<Scene> scenes;            //:多个场景
        //实例化Category
        public Category(String category_id,String category,String scene_count,List<Scene> scenes){
            this.category_id=category_id;
            this.category=category;
            this.scene_count=scene_count;
            this.scenes=scenes;
        }
        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getScene_count() {
            return scene_count;
        }

        public void setScene_count(String scene_count) {
            this.scene_count = scene_count;
        }

        public List<Scene> getScenes() {
            return scenes;
        }

        public void setScenes(List<Scene> scenes) {
            this.scenes = scenes;
        }
    }
}
