/*
 * Builds a list of ValueAddedService objects from a JSON array of short-keyed objects, then
 * answers count, index and checked-item queries over it. The JSON constructor passes a non-empty
 * array to parseVASJSONArray. That method turns each object element into a service, attaches an
 * Option list when "opt" has elements, and appends the service through addVAS. Since addVAS
 * creates the backing list lazily, readers go through getVASCount so a never-filled list counts as
 * empty.
 */
package com.zentaFen.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValueAddedServiceList implements Serializable {

    private static final long serialVersionUID = -9119700637634689426L;

    /**
     * Stays null until the first addVAS call, so the no-arg constructor or an empty JSON array
     * leaves it null.
     */
    private List<ValueAddedService> mList;

    public ValueAddedServiceList() {
    }

    public ValueAddedServiceList(JSONArray vasJSONAry) {
        if (vasJSONAry != null && vasJSONAry.length() > 0) {
            parseVASJSONArray(vasJSONAry);
        }
    }

    protected void parseVASJSONArray(JSONArray vasJSONAry) {
        for (int index = 0; index < vasJSONAry.length(); index++) {
            // Non-object elements give null here and are skipped; for example [{"i":"a"}, 5]
            // yields one service, not two.
            JSONObject vasJSONObj = vasJSONAry.optJSONObject(index);
            if (vasJSONObj != null) {
                // Missing keys take org.json defaults: "" for strings, false for the flag and NaN
                // for the price, which the float cast keeps as NaN.
                String id = vasJSONObj.optString("i");
                boolean isDaily = vasJSONObj.optBoolean("id");
                float price = (float) vasJSONObj.optDouble("p");
                String type = vasJSONObj.optString("t");
                String name = vasJSONObj.optString("n");

                String tip = vasJSONObj.optString("tip");
                String note = vasJSONObj.optString("tip_1");

                ValueAddedService vasObj = new ValueAddedService();
                vasObj.setId(id);
                vasObj.setName(name);
                vasObj.setPrice(price);
                vasObj.setIntroduce(tip);
                vasObj.setType(type);
                // The "id" boolean is what goes into setUnitPrice.
                vasObj.setUnitPrice(isDaily);
                vasObj.setNote(note);

                if (vasJSONObj.has("opt")) {
                    JSONArray optJSONAry = vasJSONObj.optJSONArray("opt");
                    // An "opt" key that is empty or not an array leaves the option list unset
                    // rather than empty.
                    if (optJSONAry != null && optJSONAry.length() > 0) {
                        List<Option> optionList = new ArrayList<Option>();
                        for (int i = 0; i < optJSONAry.length(); i++) {
                            JSONObject optJSONObj = optJSONAry.optJSONObject(i);
                            if (optJSONObj != null) {
                                Option option = new Option(optJSONObj.optString("t"), optJSONObj.optString("v"));
                                optionList.add(option);
                            }
                        }
                        vasObj.setOptionList(optionList);
                    }
                }

                addVAS(vasObj);
            }
        }
    }

    public int getVASCount() {
        return mList != null ? mList.size() : 0;
    }

    public void addVAS(ValueAddedService vas) {
        if (mList == null) {
            mList = new ArrayList<ValueAddedService>();
        }
        mList.add(vas);
    }

    public ValueAddedService getVASAtPosition(int position) {
        // Negative or out-of-range positions return null instead of throwing; with three services,
        // position 3 gives null.
        return (position >= 0 && position < getVASCount()) ? mList.get(position) : null;
    }

    /**
     * Builds a new list on each call, holding the same service objects in insertion order; it is
     * empty when nothing is stored or checked.
     */
    public List<ValueAddedService> getCheckedVASList() {
        List<ValueAddedService> checkedVASList = new ArrayList<ValueAddedService>();
        for (int index = 0; index < getVASCount(); index++) {
            ValueAddedService vas = getVASAtPosition(index);
            if (vas != null && vas.isChecked()) {
                checkedVASList.add(vas);
            }
        }
        return checkedVASList;
    }
}
