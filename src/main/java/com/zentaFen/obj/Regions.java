/*
 * Loads grouped place data from a JSON object (read from a file path, from assets, or passed in)
 * and keeps each group's Region array in a map keyed by group code. Each constructor first fixes
 * which key set names the JSON fields. parseAll then checks the "success" flag and walks the
 * "data" object, parseGroup turns each group's array into Regions using those keys, and
 * addRegionGroup stores the result. Callers then fetch one group by code, or a merged array of all
 * groups with repeated ids dropped.
 */
package com.zentaFen.obj;

import android.content.Context;

import com.zentaFen.utils.JSONObjUtils;
import com.zentaFen.utils.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Regions implements Serializable {

    /** 使用Region.getLocalKeys()的key值 */
    public static final int REGION_KEYS_LOCAL					= 1;

    /** 使用Region.getGlobalKeys()的key值 */
    public static final int REGION_KEYS_GROBAL					= 2;

    /** 使用Region.getGlobal2Keys()的key值 */
    public static final int REGION_KEYS_GROBAL2					= 3;

    private static final long serialVersionUID = 8670701947471468781L;

    /**
     * Set by parseAll from the response's "success" flag; a null object also leaves it false.
     */
    private boolean isSuccess;

    /**
     * Chooses the key set in getRegionKeys, so it must be assigned before parseAll runs.
     */
    private int regionKeysType = REGION_KEYS_LOCAL;

    /**
     * Maps each group code to its regions; arrays from parseGroup may hold null slots for entries
     * that were skipped.
     */
    private HashMap<String, Region[]> regionsMap = new HashMap<String, Region[]>();

    /** <i>
     * 根据参数，来使用不同的key值的地点数据</i>
     *
     * @param mContext		上下文
     * @param path			文件路径
     * @param fileName		地点信息文件
     * @param regionKeysType	地点数据的key值
     * @throws IOException
     * @throws JSONException*/
    public Regions(Context mContext, String path, String fileName, int regionKeysType) throws IOException, FileNotFoundException, JSONException {
        JSONObject jsonObj = JSONObjUtils.getJSON(mContext, path, fileName);
        // Assigned before parseAll because parseGroup reads it through getRegionKeys.
        this.regionKeysType = regionKeysType;
        parseAll(jsonObj);
    }

    /**根据参数，来使用不同的key值的地点数据
     * @param mContext
     * @param fileName
     * @param regionKeysType
     * @throws IOException
     * @throws JSONException
     */
    public Regions(Context mContext, String fileName, int regionKeysType) throws IOException, JSONException {
        JSONObject jsonObj = JSONObjUtils.getAssetsJSON(mContext, "", fileName);
        this.regionKeysType = regionKeysType;
        parseAll(jsonObj);
    }

    /** 默认使用REGION_KEYS_LOCAL值的地点数据<br>
     * @param jsonObj*/
    public Regions(JSONObject jsonObj) {
        this(jsonObj, REGION_KEYS_LOCAL);
    }

    public Regions(JSONObject jsonObj, int regionKeysType) {
        this.regionKeysType = regionKeysType;
        parseAll(jsonObj);
    }

    public void addRegionGroup(String group, Region[] regions) {
        // Groups with an empty code are skipped, and putting an existing code replaces its array.
        if (!StringUtils.isEmpty(group)) {
            if (regionsMap == null) {
                regionsMap = new HashMap<>();
            }
            regionsMap.put(group, regions);
        }
    }

    public Region[] getRegionGroup(String group) {
        // Returns null for a null code or an unknown group.
        return (regionsMap != null && group != null) ? regionsMap.get(group) : null;
    }

    /**
     * Merges all groups into one array, dropping repeats by region id: Region.equals compares the
     * index, which is "" for every "Hot" region and differs from the same region's index in its
     * normal group. Order follows HashMap iteration, so it is not stable. Returns an empty array
     * when there are no groups.
     */
    public Region[] getAllRegionGroup() {
        Region[] ary = null;
        if (regionsMap != null) {
            Iterator<String> it = regionsMap.keySet().iterator();
            ArrayList<Region> resultList = new ArrayList<>();
            // Dedupes across groups by id, and a null slot adds a null id, so at most one null
            // entry is kept. Example: id "A" in both "Hot" and another group appears once, from
            // whichever group the iteration reaches first.
            HashSet<String> ids = new HashSet<>();
            while (it.hasNext()) {
                Region[] groupRegions = regionsMap.get(it.next());
                if (groupRegions != null && groupRegions.length > 0) {
                    for (int i = 0; i < groupRegions.length; i++) {
                        Region region = groupRegions[i];
                        if (ids.add(region == null ? null : region.getId())) {
                            resultList.add(region);
                        }
                    }
                }
            }
            ary = resultList.toArray(new Region[resultList.size()]);
        }
        return ary;
    }

    /**
     * Maps regionKeysType to its key set; a value outside the three constants yields null.
     */
    private Region.RegionKeys getRegionKeys() {
        Region.RegionKeys keys = null;
        switch (regionKeysType) {
            case REGION_KEYS_LOCAL:
                keys = Region.getLocalKeys();
                break;
            case REGION_KEYS_GROBAL:
                keys = Region.getGlobalKeys();
                break;
            case REGION_KEYS_GROBAL2:
                keys = Region.getGlobal2Keys();
                break;
        }
        return keys;
    }

    private void parseAll(JSONObject jsonObj) {
        // The object must carry "success": true. A missing flag counts as false and leaves the map
        // untouched.
        if (jsonObj != null && jsonObj.optBoolean("success", false) ) {
            //请求成功
            isSuccess = true;
            JSONObject dataObj = jsonObj.optJSONObject("data");
            if(dataObj != null) {
                Iterator<?> it = dataObj.keys();
                while (it.hasNext()) {
                    String group_code = it.next().toString();
                    // A group value that is not an array gives null here, so parseGroup returns
                    // null and the group is not added.
                    JSONArray ja = dataObj.optJSONArray(group_code);
                    Region[] regionArr = parseGroup(group_code, ja);
                    if (regionArr != null) {
                        addRegionGroup(group_code, regionArr);
                    }
                }
            }
        } else {
            isSuccess = false;
        }
    }

    private Region[] parseGroup(String group, JSONArray ja) {
        Region[] ary = null;
        if (ja != null && !StringUtils.isEmpty(group)) {
            Region.RegionKeys keys = getRegionKeys();
            // One slot per JSON entry, so a slot stays null when its entry is not an object or has
            // no usable id.
            ary = new Region[ja.length()];
            for (int i = 0; i < ary.length; i++) {
                JSONObject jo = ja.optJSONObject(i);
                if (jo != null) {
                    String id = jo.optString(keys.id);
                    String name = jo.optString(keys.name);
                    String nameEn = jo.optString(keys.nameEn);
                    String index = jo.optString(keys.index);
                    int level = jo.optInt(keys.hotLevel, 0);
                    boolean isAir = jo.optBoolean(keys.isAirport);

                    // With no id, the English name serves as the id, so an entry lacking both is
                    // skipped.
                    if(StringUtils.isEmpty(id)) id = nameEn;

                    // "Hot" regions get an empty index. Other groups fall back to the name plus
                    // the English name: name "巴黎" with nameEn "Paris" gives "巴黎 Paris", and an
                    // empty name gives just "Paris".
                    if("Hot".equals(group)){
                        index = "";
                    }else {
                        if(StringUtils.isEmpty(index)) index = new StringBuffer().append(name).append(StringUtils.isEmpty(name)? "" : " ").append(nameEn).toString();
                    }

                    if (name != null && !StringUtils.isEmpty(id)) {
                        ary[i] = new Region(id, name, nameEn, group, index, level, isAir);
                    }
                }
            }
        }
        return ary;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
