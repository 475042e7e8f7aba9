/*
 * Lists the scene categories of a translation package for one language type and opens the chosen
 * one. startActivity passes the language type in the extras; onCreate reads the package
 * description through TranslationPackageManager and fills two lists in step, the category objects
 * and their names, so a list position indexes both. A click opens TranslationSceneActivity with
 * the package's language fields and the selected category object, then logs the category name. If
 * the description is missing or malformed, the package's local version is reset to "0" and the
 * screen closes.
 */
package com.zentaFen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.adapter.LanguageCategoryAdapter;
import com.zentaFen.manager.TranslationPackageManager;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.UmengUtil;
import com.zentaFen.utils.ZZCDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [翻译场景列表页。]
 * 
 */
public class TranslationCategoryActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView naviHome, returnImg;
	private List<JSONObject> categoryList = new ArrayList<JSONObject>();
	private List<String> cateNames = new ArrayList<String>();
	private LanguageCategoryAdapter adapter;
	/**
	 * @param ac 发起跳转的页面
	 * @param languageType 语言类型
	 */
	public static void startActivity(Activity ac,String languageType){
		// Callers should go through this helper so the extra is set; initData reads it through
		// getExtras.
		Intent intent = new Intent(ac, TranslationCategoryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("languageType", languageType);
		intent.putExtras(bundle);
		ac.startActivity(intent);
	}
	private JSONObject jsonInfo; 
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translation_category);
		
		// Runs before the list is built so the adapter receives the filled name list.
		initData();
		
		returnImg = (ImageView) findViewById(R.id.return_iv);
		returnImg.setOnClickListener(this);
		naviHome = (ImageView) findViewById(R.id.navi_home);
		naviHome.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.translation_category_list);
		listView.setDivider(null);
		// The adapter shares cateNames, whose names are in the same order as categoryList.
		adapter =new LanguageCategoryAdapter(getApplicationContext(),cateNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					String lan_type = jsonInfo.getString("language_type");
					String lan = jsonInfo.getString("language");
					// Started before the event parameters are read, so a missing category name
					// only skips the event, not the navigation.
					TranslationSceneActivity.startActivity(TranslationCategoryActivity.this, lan_type, lan, categoryList.get(position));
					
					HashMap<String,String> params=new HashMap<String, String>();
					params.put("Category", categoryList.get(position).getString("category_name"));
					UmengUtil.onEvent(TranslationCategoryActivity.this, "ComExpression_TransCategory",params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取本地配置文件数据
	 */
	private void initData(){
		String lanType=getIntent().getExtras().getString("languageType");
		jsonInfo= TranslationPackageManager.getTranslationFileInfo(lanType);
		ZZCDebug.e("FileInfo == ", jsonInfo);
		try {
			// Throws NullPointerException when getTranslationFileInfo returned null, which the
			// second catch handles the same way as a missing field.
			JSONArray categorys = jsonInfo.getJSONArray("categorys");
			for (int i = 0; i < categorys.length(); i++) {
				JSONObject cate = categorys.getJSONObject(i);
				categoryList.add(cate);
				cateNames.add(cate.getString("category_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 缺少分类或名称,同下:重置版本重新下载
			TranslationPackageManager.setLocalVersion(getApplicationContext(), lanType, "0");
			finish();
		}catch (NullPointerException e2) {
			//json数据显示问题，重置版本重新下载保错配置数据
			TranslationPackageManager.setLocalVersion(getApplicationContext(), lanType, "0");
			// finish does not end onCreate; the views and adapter are still set up with whatever
			// entries were added before the failure.
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_iv:
			finish();
			DisplayAnimUtils.activityExit(this);
			break;

		case R.id.navi_home:
			Intent intent = new Intent(getApplicationContext(),
					HomeActivity.class);
			startActivity(intent);
			finish();
			DisplayAnimUtils.activityExit(this);
			break;
		default:
			break;
		}
	}	

}
