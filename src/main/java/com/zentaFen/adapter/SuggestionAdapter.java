/*
 * Lists a conversation of suggestion messages. A fixed prompt from the string resources always
 * comes first, followed by the entries of a SuggestionList. Each row uses one of two layouts
 * depending on which side sent the message, and the last row gets extra bottom padding.
 */
package com.zentaFen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.obj.Suggestion;
import com.zentaFen.obj.SuggestionList;

public class SuggestionAdapter extends BaseAdapter {
	
	private Suggestion initSuggestion;
	private SuggestionList suggestionList;
	private LayoutInflater inflater;
	
	public SuggestionAdapter(Context context, SuggestionList list) {
		suggestionList = list;
		inflater  = (LayoutInflater) context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		// Built once with the value 1 and the prompt text, and always returned for position 0.
		initSuggestion = new Suggestion(1, context.getResources().getString(R.string.tip_init_suggestion));
	}
	
	@Override
	public int getCount() {
		// The count is the list size plus one for the prompt row. For example, 3 suggestions give
		// 4 rows, and a null list gives only the prompt.
		int count = 1;
		if (suggestionList == null) {
			count += 0;
		}else {
			count += suggestionList.getSuggestionCount();
		}
		return count;
	}

	@Override
	public Suggestion getItem(int position) {
		if (position == 0) {
			return initSuggestion;
		}
		
		if (suggestionList == null) {
			return null;
		}
		// Row positions are shifted by one because the prompt occupies position 0, so row 1 maps
		// to list index 0.
		return suggestionList.getSuggestionAtIndex(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Suggestion suggestion = getItem(position);
		View v;
		// A new view is inflated on every call and convertView is not reused, so the two layouts
		// never get mixed up.
		if (suggestion.isZentaFen()) {
			v = inflater.inflate(R.layout.suggestion_item_zentafen, null);
			
		}else {

			v = inflater.inflate(R.layout.suggestion_item_client, null);
		}
		
		TextView tv_content = (TextView)v.findViewById(R.id.contentTV);
		tv_content.setText(suggestion.getMessage());
		
		// 最后item，由padding设置.
		if (position == getCount() - 1) {
			// The last row's bottom padding is set equal to its top padding, while the other
			// padding stays as it is.
			v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), 
					v.getPaddingRight(), v.getPaddingTop());
		}
		
		return v;
	}

}
