/*
 * Keeps an ordered list of Suggestion objects, built empty, from a JSON array or from a stored
 * string, and writes it back as one stored string. Stored text is the Suggestion line format
 * joined by the #//# separator, and parse(String) turns each part back into a Suggestion. The list
 * also counts unread entries and can mark all of them read.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionList {
	
	public static final String SEPARATOR_SUGGESTION_LIST = "#//#";
	
	private LinkedList<Suggestion> suggestionList;
	public SuggestionList(){
		suggestionList = new LinkedList<Suggestion>();
	}
	
	public SuggestionList(JSONArray jsonArray){
		suggestionList =parse(jsonArray);
	}
	
	public SuggestionList(String locSuggestions){
		suggestionList =parse(locSuggestions);
	}
	
	public void addSuggestion(Suggestion suggestion){
		if(suggestion != null){
			// Inserting at the current size appends, keeping arrival order.
			suggestionList.add(getSuggestionCount(), suggestion);
		}
	}
	
	public void addSuggestionList(SuggestionList suggestionList){
		if(suggestionList != null && suggestionList.getSuggestionCount()>0){
			for(int i=0;i<suggestionList.getSuggestionCount();i++){
				addSuggestion(suggestionList.getSuggestionAtIndex(i));
			}		
		}
	}
	
	public Suggestion getSuggestionAtIndex(int i){
		Suggestion suggestion = null;
		if(i>=0 && i<getSuggestionCount()){
			suggestion = suggestionList.get(i);
		}
		return suggestion;
	}
	
	public Suggestion getLastSuggestion(){
		// On an empty list the index is -1, so this returns null.
		return getSuggestionAtIndex(getSuggestionCount()-1);
	}

	public void clearSuggestionList() {
		suggestionList.clear();
	}

	public List<Suggestion> getSuggestionList() {
		return suggestionList;
	}

	public void setSuggestionList(LinkedList<Suggestion> suggestionList) {
		this.suggestionList = suggestionList;
	}
	
	public int getSuggestionCount(){
		return suggestionList.size();
	}
	
	public static LinkedList<Suggestion> parse(JSONArray jsonArray) {
		LinkedList<Suggestion> mSuggestionList = new LinkedList<Suggestion>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					if (jsonObj != null) {
						// Missing keys fall back to type 0 and an empty message, and the read mark
						// comes from the sender type via the two-argument constructor; empty
						// messages are kept here, unlike in parse(String).
						Suggestion mSuggestion = new Suggestion(jsonObj.optInt("u"), jsonObj.optString("m"));
						mSuggestionList.add(mSuggestion);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return mSuggestionList;
	}
	
	public static LinkedList<Suggestion> parse(String locSuggestions){
		LinkedList<Suggestion> mSuggestionList = new LinkedList<Suggestion>();
		if(!StringUtils.isEmpty(locSuggestions)){
			String[] suggestionArg = locSuggestions.split(SEPARATOR_SUGGESTION_LIST);
			if(suggestionArg != null && suggestionArg.length>0){
				for(String suggestionStr:suggestionArg){
					Suggestion mSuggestion = new Suggestion(suggestionStr);
					// Drops parts that were not in stored form or had an empty message.
					if(!mSuggestion.isMessageEmpty()){
						mSuggestionList.add(mSuggestion);
					}
				}
			}
		}
		return mSuggestionList;
	}
	
	public String format2LocSuggestions(){
		String locSuggestions = null;
		if (suggestionList != null && !suggestionList.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (Suggestion sug : suggestionList) {
				// Each record is prefixed with the separator and the first one is removed
				// afterwards, so two records give "A#//#B"; an empty list returns null instead of
				// an empty string.
				sb.append(SEPARATOR_SUGGESTION_LIST);
				sb.append(sug.getUserType() + Suggestion.SEPARATOR_SUGGESTION
						+ sug.getMessage() + Suggestion.SEPARATOR_SUGGESTION
						+ sug.getReadStatus());
			}
			locSuggestions = sb.toString().replaceFirst(
					SEPARATOR_SUGGESTION_LIST, "");
		}
		return locSuggestions;
	}
	
	public int getUnReadSuggestionCount(){
		int count = 0;
		if (getSuggestionCount() > 0) {		
			for(int i=0;i<getSuggestionCount();i++){
				Suggestion mSug = getSuggestionAtIndex(i);
				// Assumes no null entries, which addSuggestion and both parse methods never add.
				count+=(mSug.isRead()?0:1);
			}
		}
		return count;
	}

	public void readSuggestionList() {
		if (getSuggestionCount() > 0) {		
			for(int i=0;i<getSuggestionCount();i++){
				Suggestion mSug = getSuggestionAtIndex(i);
				mSug.read();
			}
		}
	}

}
