/*
 * Stores on/off flags for two prompt dialogs in shared preferences, one boolean per prompt under
 * the base key plus its index. Setters only stage changes on the SysUtils editor, so commit() must
 * follow to save them. Reads go through the SharedPreferences object, where a flag never written
 * counts as enabled.
 */
package com.zentaFen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentaFen.R;

public class PromptDialogManager {

	private static final boolean DEFAULT_ENABLE = true;
	/**
	 * Built by the first getInstance call with that call's context; later contexts are ignored.
	 */
	private static PromptDialogManager manager;

	public static final int PROMPT_DIFF_REGION = 0;
	public static final int PROMPT_UPDATE_IN_TIME = 1;

	/**
	 * Number of prompts the *All methods loop over, matching the PROMPT_ indices 0 and 1.
	 */
	private static final int COUNT = 2;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private String key;

	private PromptDialogManager(Context mContext) {
		shared = SysUtils.getInstance(mContext).getPreferences();
		editor = SysUtils.getInstance(mContext).getEditor();
		key = mContext.getString(R.string.pref_key_prompt_dlg);
	}

	public static PromptDialogManager getInstance(Context mContext) {
		if (manager == null) {
			manager = new PromptDialogManager(mContext);
		}
		return manager;
	}

	public void enableAll() {
		for (int i = 0; i < COUNT; i++) {
			// With base key "k" this stages "k0" and "k1".
			editor.putBoolean(key + i, true);
		}
	}

	public void disableAll() {
		for (int i = 0; i < COUNT; i++) {
			editor.putBoolean(key + i, false);
		}
	}

	public boolean isEnable(int which) {
		// which is appended to the key, so PROMPT_UPDATE_IN_TIME reads key + "1".
		return shared.getBoolean(key + which, DEFAULT_ENABLE);
	}

	public void enable(int which) {
		// Staged only; isEnable keeps returning the old value until commit() runs.
		editor.putBoolean(key + which, true);
	}

	public void disable(int which) {
		editor.putBoolean(key + which, false);
	}

	public void commit() {
		editor.commit();
	}

	public boolean isAllEnabled() {
		boolean result = true;
		for (int i = 0; i < COUNT; i++) {
			// Stops at the first disabled flag. When no flags are stored, both default to true, so
			// this returns true.
			if (!shared.getBoolean(key + i, DEFAULT_ENABLE)) {
				result = false;
				break;
			}
		}
		return result;
	}

	public boolean isAllDisabled() {
		boolean result = true;
		for (int i = 0; i < COUNT; i++) {
			// Any enabled or never-written flag makes this false, so before any flag is stored
			// isAllDisabled returns false.
			if (shared.getBoolean(key + i, DEFAULT_ENABLE)) {
				result = false;
				break;
			}
		}
		return result;
	}
}
