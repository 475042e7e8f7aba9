/*
 * Shows the list of offline translation language packages and lets the user download, open or
 * delete each one. On create it reads the cached package JSON. If that exists, it fills the list
 * at once and asks the server for newer versions; if not, it fetches the list first, and the
 * results come back through NetHandler. Downloads go to the system DownloadManager. A content
 * observer polls progress for every id in runningDownloadIdList, and DownloadHandler draws it on
 * the row. CompleteReceiver hands each finished download to DownloadCompleteTask, which unzips the
 * archive, resets the row and saves the version. The running-id list and the position, id and view
 * maps are the state all of these read and update.
 */
package com.zentaFen.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.adapter.LanguageListAdapter;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.manager.TranslationPackageManager;
import com.zentaFen.obj.LanguagePackage;
import com.zentaFen.thread.GetTranslationResourceThread;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.DownloadManagerPro;
import com.zentaFen.utils.IOUtils;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.UmengUtil;
import com.zentaFen.utils.ZIPUtils;
import com.zentaFen.utils.ZZCDebug;
import com.zentaFen.view.CustomDialog;
import com.zentaFen.view.CustomToast;
import com.zentaFen.view.circleprogress.DonutProgress;
import com.zentaFen.view.swipeMenuListView.SwipeMenu;
import com.zentaFen.view.swipeMenuListView.SwipeMenuCreator;
import com.zentaFen.view.swipeMenuListView.SwipeMenuItem;
import com.zentaFen.view.swipeMenuListView.SwipeMenuListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslationActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Request code given to GetTranslationResourceThread for both the first fetch and the update
	 * check.
	 */
	private static final int REQ_GET = 111111;
	private static final int MSG_UPDATE_SUCCESS = 10000;
	private static final int MSG_GET_FAILURE = 10010;
	private static final int MSG_FIRST_GET_SUCCESS = 10100;
	private DownloadHandler downloadHandler;
	
	private ImageView naviHome;
	private ImageView returnImg;
	private SwipeMenuListView languageListView;
	private LanguageListAdapter adapter;
	/**
	 * Filled from a server reply during an update check; only its versions are copied into
	 * localPackages.
	 */
	private List<LanguagePackage> serverPackages = new ArrayList<LanguagePackage>();
	/**
	 * Backs the adapter, so list positions index into this list; parse clears it before refilling
	 * it.
	 */
	private List<LanguagePackage> localPackages = new ArrayList<LanguagePackage>();

	private NetHandler handler = new NetHandler(this);
	DonutProgress cur_progress;
	private ProgressDialog mProgressDialog;
	private DownloadManager downloadManager;
    private DownloadManagerPro downloadManagerPro;
    private CompleteReceiver completeReceiver;
    private DownloadChangeObserver downloadObserver;
    private ConnectivityChangedReceiver connectivityChangedReceiver;
    
	/**
	 * Download ids that were enqueued and have not yet finished, failed or been removed.
	 * updateView polls exactly these, and a non-empty list makes leaving the screen ask for
	 * confirmation.
	 */
	private List<Long> runningDownloadIdList = new ArrayList<Long>();
	private List<Long> pauseDownloadIdList = new ArrayList<Long>();
	/**
	 * Maps a row position to the last download id started for it; downId2view is the reverse
	 * lookup from an id to the row whose progress circle and status text must change.
	 */
	private Map<Integer, Long> pos2downId = new HashMap<Integer, Long>();
	private Map<Long, View> downId2view = new HashMap<Long, View>();
	private View downloadingView;
	
	/**
	 * Tracks whether completeReceiver is registered. It is registered from onResume and
	 * gotoDownload and unregistered from onPause and the delete menu, and unregistering a receiver
	 * that is not registered throws IllegalArgumentException.
	 */
	private boolean isRegisterCompleteReceiver = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translation);
		
		// The observer must be built after handler exists, because its constructor passes handler
		// to ContentObserver; handler is a field initializer, so it is already set here.
		downloadHandler = new DownloadHandler();
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
        downloadObserver = new DownloadChangeObserver();
        completeReceiver = new CompleteReceiver();
        connectivityChangedReceiver = new ConnectivityChangedReceiver();
        
		returnImg = (ImageView) findViewById(R.id.return_iv);
		returnImg.setOnClickListener(this);
		naviHome = (ImageView) findViewById(R.id.navi_home);
		naviHome.setOnClickListener(this);

		// A non-null cached JSON means the list can be shown now and only versions need
		// refreshing. Otherwise nothing is shown until firstLoad's reply arrives and builds the
		// list.
		JSONObject localObj = TranslationPackageManager.getLocalTranslationPackageInfo(this);
		if(localObj != null) {
			parse(localObj, localPackages);
			initListView();
			createSwipeMenu();
			checkForUpdate();
		} else {
			firstLoad();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
        // notifyForDescendants is true, so a change to any single download row under the URI also
        // triggers updateView.
        getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true, downloadObserver);
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        isRegisterCompleteReceiver = true;
        registerReceiver(connectivityChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Releases the observer and both receivers while the screen is hidden; the completion receiver
	 * is unregistered only when the flag says it is registered.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(downloadObserver);
		if(isRegisterCompleteReceiver) {
			unregisterReceiver(completeReceiver);
			isRegisterCompleteReceiver = false;
		}
		unregisterReceiver(connectivityChangedReceiver);
	}

	/**
	 * Back is always consumed, so leaving goes through checkHasDownloading, where a running
	 * download can be cancelled or kept.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				checkHasDownloading(false);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * With downloads running, it asks before leaving. "Cancel and exit" removes every running id
	 * from DownloadManager and finishes without opening HomeActivity; "keep downloading" just
	 * closes the dialog. With nothing running, it opens HomeActivity when naviHome is true and
	 * then finishes with the exit animation.
	 */
	private void checkHasDownloading(final boolean naviHome) {
		if(runningDownloadIdList.size() != 0) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder
			.setTitle("提示")
			.setMessage("当前有任务正在下载，退出将取消该下载。")
			.setCancelable(false)
			.setNegativeButton("取消并退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						for (Long downId : runningDownloadIdList) {
							downloadManager.remove(downId);
						}
						dialog.dismiss();
						finish();
						DisplayAnimUtils.activityExit(TranslationActivity.this);
					}
			}).setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
			}).create().show();
		} else {
			if (naviHome) {
				Intent intent = new Intent(TranslationActivity.this, HomeActivity.class);
				startActivity(intent);
			}
			finish();
			DisplayAnimUtils.activityExit(this);
		}
	}
	
	/**
	 * The result is not handled here: it is forwarded as a message to handler, whose handleMessage
	 * does the list work on the handler's thread.
	 */
	private void checkForUpdate() { //检测是否有新的Package
		new GetTranslationResourceThread(getApplicationContext(), REQ_GET, new OnFeedbackListener() {
			@Override
			public void onSuccess(int requestCode, Object resultObj) {
				Message msg = new Message();
				msg.what = MSG_UPDATE_SUCCESS;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
			@Override
			public void onFailure(int requestCode, int resultCode, Object resultObj) {
				handler.sendEmptyMessage(MSG_GET_FAILURE);
			}
		}).doGetting();
	}
	
	/**
	 * Differs from checkForUpdate only in the message code: MSG_FIRST_GET_SUCCESS makes NetHandler
	 * cache the JSON and build the list and swipe menu.
	 */
	private void firstLoad() {
		new GetTranslationResourceThread(getApplicationContext(), REQ_GET, new OnFeedbackListener() {
			@Override
			public void onSuccess(int requestCode, Object resultObj) {
				Message msg = new Message();
				msg.what = MSG_FIRST_GET_SUCCESS;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
			@Override
			public void onFailure(int requestCode, int resultCode, Object resultObj) {
				handler.sendEmptyMessage(MSG_GET_FAILURE);
			}
		}).doGetting();
	}
	
	/**
	 * Builds a new adapter over localPackages on every call, which is how the delete menu redraws
	 * rows after cancelling a download; the pause and resume callbacks do nothing.
	 */
	private void initListView() {
		languageListView = (SwipeMenuListView) findViewById(R.id.translation_language_list);
		adapter = new LanguageListAdapter(getApplicationContext(), localPackages);
		adapter.setOnDownloadStatusChangedListener(new LanguageListAdapter.OnDownloadStatusChangedListener() {
			@Override
			public void pause(int position) {
			}

			@Override
			public void resume(int position) {
			}
			
		});
		adapter.setOnUpdateListener(new LanguageListAdapter.OnUpdateListener() {
			@Override
			public void onUpdate(View view, int position, LanguagePackage languagePackage) {
				gotoDownload(view, position, languagePackage);
			}
		});
		languageListView.setAdapter(adapter);
		languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				final LanguagePackage languagePackage =  localPackages.get(position);
				String languageType = languagePackage.getLanguageType();
				// A stored version of "0" marks a package as not installed; the delete menu writes
				// the same value.
				if(TranslationPackageManager.checkLocalVersion(getApplicationContext(), languageType).equals("0")) {
					// pos2downId.get returns null for a row that was never downloaded, and
					// contains(null) is false, so the download goes ahead. A second tap while that
					// row's download is still running does nothing.
					if(!runningDownloadIdList.contains(pos2downId.get(position))) { //缺失包且没有开启下载
						// On a non-Wi-Fi connection the user must confirm first, because the
						// download uses mobile data.
						if(!NetworkUtils.isWifi(TranslationActivity.this)) {
							CustomDialog.Builder builder = new CustomDialog.Builder(TranslationActivity.this);
							builder
							.setTitle("提示")
							.setMessage("当前并非WIFI网络环境，下载将会消耗流量，是否继续下载？")
							.setCancelable(true)
							.setNegativeButton("暂不下载", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
							}).setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
										gotoDownload(view, position, languagePackage);
										UmengUtil.onEvent(TranslationActivity.this, "ComExpression_DownloadPackage");
									}
							}).create().show();
						} else {
							UmengUtil.onEvent(TranslationActivity.this, "ComExpression_DownloadPackage");
							gotoDownload(view, position, languagePackage);
						}
					}
				} else {
					// An installed package opens TranslationCategoryActivity for its language
					// type.
					UmengUtil.onEvent(TranslationActivity.this, "ComExpression_UsingTranslation");
					TranslationCategoryActivity.startActivity(TranslationActivity.this, languageType);
				}
			}
		});
	}
	
	/**
	 * Adds one delete item per row, so index 0 is the only case the click listener handles.
	 */
	private void createSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9,
						0x3f, 0x25)));
				// applyDimension scales by screen density; for example, 90dp at density 2.0 gives
				// 180px.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		languageListView.setMenuCreator(creator);
		
		languageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// If this row's download is still running, it is cancelled first, dropped from
					// tracking and the list rebuilt. The completion receiver is released once no
					// download is left.
					if(pos2downId.containsKey(position)) {
						long downloadId = pos2downId.get(position);
						if(runningDownloadIdList.contains(downloadId)) {
							downloadManager.remove(downloadId);
							// downloadId is a primitive long, which cannot widen to int, so it is
							// boxed and List.remove(Object) removes that id rather than the
							// element at an index.
							runningDownloadIdList.remove(downloadId);
							ZZCDebug.e("Download ", "DownloadId Delete == " + downloadId);
							
							initListView(); // 重绘
							if(isRegisterCompleteReceiver && runningDownloadIdList.isEmpty()) {
								unregisterReceiver(completeReceiver); // 若删除下载中的语言包且没有其他下载,取消接受下载完成通知
								isRegisterCompleteReceiver = false;
							}
						}
					}
					// Deletes the installed folder for the language and resets its stored version
					// to "0", so a later tap starts a new download.
					String filepath = TranslationPackageManager.PACKAGE_PATH + localPackages.get(position).getLanguageType();
					IOUtils.delFolder(filepath);
					TranslationPackageManager.setLocalVersion(getApplicationContext(), localPackages.get(position).getLanguageType(), "0");
					TranslationPackageManager.setLocalVersion(getApplicationContext(), localPackages.get(position).getLanguageType(), "0");
					adapter.notifyDataSetChanged();
					
					UmengUtil.onEvent(TranslationActivity.this, "ComExpression_DeletePackage");
					
					break;
				}
				return false;
			}
		});

	}
		
	/**
	 * Makes sure the completion receiver is registered, enqueues the download and records how to
	 * find the row again. The position is stored as a string tag that DownloadCompleteTask parses
	 * back, and both maps plus runningDownloadIdList are updated so that progress and completion
	 * reach this row.
	 */
	private void gotoDownload(View view, int position, LanguagePackage languagePackage) {
		ZZCDebug.e("TranslationActivity", "position  " + position + "    list item Click,url  " + languagePackage.getDownloadUrl());
		
		if(!isRegisterCompleteReceiver) {
			registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			isRegisterCompleteReceiver = true;
		}
		long downId = doDownload(languagePackage);
		
		ZZCDebug.e("Download ", "DownloadId Begin == " + downId);
		view.setTag(R.id.tag_download_position, position + "");
		pos2downId.put(position, downId);
		downId2view.put(downId, view);
		// Hides the status text so the progress circle can take its place once updateWidget shows
		// it.
		view.findViewById(R.id.package_down_status).setVisibility(View.GONE);
		runningDownloadIdList.add(downId);
	}
	
	/**
	 * Enqueues one DownloadManager request for the package URL and returns its id. The file goes
	 * to the public external "zentaFen/translation" folder as "<languageType>_audio.zip", the name
	 * DownloadCompleteTask unzips. It is hidden from the Downloads app but shows a notification on
	 * API 11 and later.
	 */
	private long doDownload(LanguagePackage languagePackage) {
		File folder = Environment.getExternalStoragePublicDirectory("zentaFen" + File.separator + "translation");
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
		}
		Uri uri = Uri.parse(languagePackage.getDownloadUrl());
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDescription("正在下载" + languagePackage.getLanguage() + "离线翻译包。");
		request.setTitle("离线翻译包");
		request.setDestinationInExternalPublicDir("zentaFen", "translation" + "/"+ languagePackage.getLanguageType() + "_" + "audio.zip");
		request.setVisibleInDownloadsUi(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		}
		return downloadManager.enqueue(request);
	}
	
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
						.getDisplayMetrics());
	}
	
	/**
	 * Clears packages and fills it from the "list" array, reading "count" entries rather than the
	 * array length. A missing key or an index past the end throws JSONException, which stops the
	 * loop but keeps the entries already added; for example, count 3 with only 2 array entries
	 * yields 2 packages.
	 */
	private void parse(JSONObject jsonObject, List<LanguagePackage> packages) {
		packages.clear();
		try {
			int count = jsonObject.getInt("count");
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < count; i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				String lan_type = obj.getString("language_type");
				String lan = obj.getString("language");
				String version = obj.getString("version");
				String file_size = obj.getString("filesize");
				String url = obj.getString("url");
				String last_updated = obj.getString("last_updated");
				packages.add(new LanguagePackage(lan_type, lan, version, file_size, url, last_updated));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_iv:
				checkHasDownloading(false);
				break;
			case R.id.navi_home:
				checkHasDownloading(true);
				break;

		}
	}
	
	
	/**
	 * Handles messages on the Looper of the thread that created it, which here is the thread that
	 * builds the activity, so list and adapter work runs there. MSG_FIRST_GET_SUCCESS caches and
	 * shows the fetched list, while MSG_UPDATE_SUCCESS only refreshes versions.
	 */
	public static class NetHandler extends Handler {
		private WeakReference<TranslationActivity> mActivity = null;
		private TranslationActivity translationActivity = null;

		public NetHandler(TranslationActivity activity) {
			mActivity = new WeakReference<TranslationActivity>(activity);
			translationActivity = mActivity.get();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_FIRST_GET_SUCCESS:
					JSONObject jsonObject = (JSONObject) msg.obj;
					TranslationPackageManager.setLocalTranslationPackageInfo(translationActivity, jsonObject);
					translationActivity.parse(jsonObject, translationActivity.localPackages);
					translationActivity.initListView();
					translationActivity.createSwipeMenu();
					break;
				case MSG_UPDATE_SUCCESS:
					JSONObject job = (JSONObject) msg.obj;
					translationActivity.parse(job, translationActivity.serverPackages);
					// Copies each server version onto the local entry with the same language type;
					// server languages with no local entry are not added. The stored version is
					// not touched until saveLanguageVersion runs after a download. For example,
					// local "en" at "1" with server "en" at "2" makes the row carry "2" while the
					// saved value stays "1".
					for (LanguagePackage serverPackage : translationActivity.serverPackages) {
						for (LanguagePackage localPackage : translationActivity.localPackages) {
							if (localPackage.getLanguageType().equals(serverPackage.getLanguageType())) {
								localPackage.setVersion(serverPackage.getVersion());
							}
						}
					}
					
					translationActivity.adapter.notifyDataSetChanged();
					break;
			}
		}
	}
	

	/**
	 * Returns true only when the system Downloads list activity resolves on API 9 or later; any
	 * exception during the lookup returns false.
	 */
	public boolean isDownloadManagerAvailable(Context context) {
	    try {
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
	            return false;
	        }
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
	        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	        return list.size() > 0;
	    } catch (Exception e) {
	        return false;
	    }
	}
	
	/**
	 * Each change under DownloadManagerPro.CONTENT_URI triggers a poll of all running downloads,
	 * delivered through handler because handler is passed to the ContentObserver constructor.
	 */
	class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
			super(handler);
		}

		@Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }

    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is returned when the extra is missing, and it never matches a key in downId2view,
            // so such broadcasts return early.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (!downId2view.containsKey(completeDownloadId)) {
                return; // 不是本页面开始的下载(如页面重建前开始的),没有它的行
            }
            // Slot 2 of getBytesAndStatus is compared as a DownloadManager status code; it is the
            // same slot that updateView forwards as the message object.
            if (downloadManagerPro.getBytesAndStatus(completeDownloadId)[2] != DownloadManager.STATUS_SUCCESSFUL) {
                // 下载失败或已取消:不解压,不记版本,行恢复原状态
                runningDownloadIdList.remove(completeDownloadId);
                downId2view.remove(completeDownloadId);
                adapter.notifyDataSetChanged();
                return;
            }
            // Unzipping and saving the version happen in DownloadCompleteTask, which reads the row
            // position from the view's tag, so the id stays mapped until that task's
            // onPostExecute.
            new DownloadCompleteTask(completeDownloadId).execute();
        }
    }
	
    /**
     * Shows a toast when neither Wi-Fi nor mobile data reports CONNECTED after a connectivity
     * broadcast; it does not touch downloads.
     */
    class ConnectivityChangedReceiver extends BroadcastReceiver {
    	
    	/**
    	 * Same string as ConnectivityManager.CONNECTIVITY_ACTION, the action this receiver is
    	 * registered for in onResume.
    	 */
    	public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    	NetworkInfo.State wifiState = null;
    	NetworkInfo.State mobileState = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION.equals(intent.getAction())) { // 判断网络状态 变化
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// 设备没有该类网络(如无移动网络的平板)时没有其NetworkInfo,按未连接算
				wifiState = wifiInfo == null ? NetworkInfo.State.DISCONNECTED : wifiInfo.getState();
				mobileState = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
				if (wifiState != null && mobileState != null) {
					if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
						CustomToast.showAlert(getApplicationContext(), "手机没有任何网络...");
					}
				}
			}
		}
	}

	/**
	 * Sends one message per running download: what is its index in runningDownloadIdList, arg1 and
	 * arg2 are the bytes that updateWidget uses as progress and total, and obj is the boxed
	 * status. DownloadHandler maps the index back to an id, so the list order must not change
	 * between sending and handling.
	 */
	public void updateView() {
        for(int i = 0; i < runningDownloadIdList.size(); i++) {
        	int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(runningDownloadIdList.get(i));
        	downloadHandler.sendMessage(downloadHandler.obtainMessage(i,bytesAndStatus[0],bytesAndStatus[1],bytesAndStatus[2]));
        }
    }

	/**
	 * The percentage uses integer division; for example, 300 of 1200 bytes gives 100*300/1200 = 25
	 * and shows "25%". downId must still be in downId2view.
	 */
	private void updateWidget(int progressByte, int totalByte, long downId) {
		int per = 100 * progressByte / totalByte;
		cur_progress = (DonutProgress) downId2view.get(downId).findViewById(R.id.download_progress);
		cur_progress.setVisibility(View.VISIBLE);
		cur_progress.setProgress(per);
		cur_progress.setText(per + "%");
	}
	
	public class DownloadHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is an Integer boxed from the status int, so equals with the autoboxed
			// STATUS_RUNNING is true only for running downloads; other statuses leave the row
			// untouched.
			if (msg.obj.equals(DownloadManager.STATUS_RUNNING)) {
				int progressByte = msg.arg1;
				int totalByte = msg.arg2;
				int postion = msg.what;
				int downloadStatus = ((Integer) msg.obj).intValue();
				long downId = runningDownloadIdList.get(postion);
				
				if(downloadStatus == DownloadManager.STATUS_RUNNING) {
					updateWidget(progressByte, totalByte, downId);
				}
			}
		}
	}
	
	/**
	 * A second downloader that fetches with HttpURLConnection. It holds a partial wake lock and
	 * shows mProgressDialog while it runs, and starts the unzip step itself once progress reaches
	 * 100.
	 */
	class DownloadTask extends AsyncTask<String, Integer, String> {
		private Context mContext;
		private PowerManager.WakeLock mWakeLock;
		private LanguagePackage languagePackage;
		public DownloadTask(LanguagePackage languagePackage, Context context) {
			this.mContext = context;
			this.languagePackage = languagePackage;
		}
		@Override
		protected void onPreExecute() {
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
			mWakeLock.acquire();
			mProgressDialog.show();
		}
		@Override
		protected String doInBackground(String... path) {
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(path[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return "Server returned HTTP "
							+ connection.getResponseCode() + " "
							+ connection.getResponseMessage();
				int fileLength = connection.getContentLength();
				input = connection.getInputStream();
				// Writes directly into PACKAGE_PATH under the same "<languageType>_audio.zip" name
				// that DownloadCompleteTask unzips.
				output = new FileOutputStream(TranslationPackageManager.PACKAGE_PATH + languagePackage.getLanguageType() + "_audio.zip");
				byte data[] = new byte[4096];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					if (isCancelled()) {
						input.close();
						return null;
					}
					total += count;
					// Progress is published only when the server sent a length; for example, 1024
					// of 4096 bytes publishes 25. With no length the dialog never reaches 100, so
					// onPostExecute does not unzip.
					if (fileLength > 0)
						publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}
			} catch (Exception e) {
				// Errors are returned as text rather than thrown; onPostExecute ignores the result
				// and checks only the dialog's progress.
				return e.toString();
			} finally {
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}
				if (connection != null)
					connection.disconnect();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Releases the wake lock taken in onPreExecute on every outcome, including errors.
			mWakeLock.release();
			mProgressDialog.dismiss();
			if (mProgressDialog.getProgress() == 100){
				new DownloadCompleteTask(languagePackage).execute();
			}
		}
	}
	/**更新现有包的version**/
	private void saveLanguageVersion(int position) {
		// Saves the version now held in localPackages, which MSG_UPDATE_SUCCESS may have raised to
		// the server's, so an update download records the new version.
		LanguagePackage languagePackage = localPackages.get(position);
		String languageType = languagePackage.getLanguageType();
		String version = languagePackage.getVersion();
		TranslationPackageManager.setLocalVersion(getApplicationContext(), languageType, version);
		ZZCDebug.e("setLocalVersion ", "languageType  == " + languageType + "    getVersion  == " + version);
	}
	/** 首次下载新语言包后，保存其version **/
	private void saveLanguageVersion(LanguagePackage languagePackage) {
		String languageType = languagePackage.getLanguageType();
		String version = languagePackage.getVersion();
		TranslationPackageManager.setLocalVersion(getApplicationContext(), languageType, version);
		ZZCDebug.e("setLocalVersion ", "languageType  == " + languageType + "    getVersion  == " + version);
	}

	/**设置界面的可见性**/
	private void updateWidgetVisibility(final View view) {
		// Switches a finished row from the progress circle to the "tap to enter" status text and
		// hides the update hint.
		view.findViewById(R.id.download_progress).setVisibility(View.GONE);
		TextView downloadStatus = (TextView) view.findViewById(R.id.package_down_status);
		TextView updateTip = (TextView) view.findViewById(R.id.update_tip_tv);
		
		downloadStatus.setText("点击进入");
		downloadStatus.setTextColor(getResources().getColor(R.color.notify_tab_blue));
		downloadStatus.setBackgroundColor(getResources().getColor(R.color.color_bg));
		downloadStatus.setVisibility(View.VISIBLE);
		updateTip.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Runs after a download. On a background thread it unzips "<lang_type>_audio.zip" from
	 * PACKAGE_PATH into that folder and deletes the archive; it then updates the row and the saved
	 * version on the main thread. The long constructor serves DownloadManager downloads and finds
	 * the row through downId2view; the LanguagePackage constructor serves DownloadTask and uses
	 * downloadingView.
	 */
	class DownloadCompleteTask extends AsyncTask {
		
		long downId = -1;
		int position = -1;
		String fileName = "";
		String lang_type = "";
		boolean isDownloadTask = false;
		
		LanguagePackage languagePackage;

		public DownloadCompleteTask(long completeDownloadId) {
			downId = completeDownloadId;
			// The tag is the string written by gotoDownload, so the id must still be mapped here.
			// It is removed only after this task finishes or in the failure branch of
			// CompleteReceiver.
			String pos = ((String)downId2view.get(completeDownloadId).getTag(R.id.tag_download_position));
			position = Integer.parseInt(pos);
			lang_type = localPackages.get(position).getLanguageType();
			fileName = lang_type + "_" + "audio.zip";
		}
		
		public DownloadCompleteTask(LanguagePackage languagePackage) {
			lang_type = languagePackage.getLanguageType();
			fileName = lang_type + "_" + "audio.zip";
			isDownloadTask = true;
			this.languagePackage = languagePackage;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("正在解压...");
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// 解压
			ZIPUtils.unZip(TranslationPackageManager.PACKAGE_PATH + fileName, TranslationPackageManager.PACKAGE_PATH);

			// 删除现有 压缩包
			File packagePath = new File(TranslationPackageManager.PACKAGE_PATH);
			// Deletes every file whose name contains both "zip" and the language type, which
			// includes the archive just unpacked.
			if (packagePath.isDirectory()) {
				File[] files = packagePath.listFiles();
				for (File file : files) {
					if (file.getName().contains("zip") && file.getName().contains(lang_type)) {
						file.delete();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// For DownloadManager downloads the id leaves the running list and the map only now,
			// after unzipping, so updateView keeps polling it until this point.
			if(!isDownloadTask) {
				View view = downId2view.get(downId);
				updateWidgetVisibility(view);
				int position = Integer.parseInt(view.getTag(R.id.tag_download_position).toString());
				runningDownloadIdList.remove(downId);
				downId2view.remove(downId);
				ZZCDebug.e("Download Complete ", "Complete Id = " + downId);
				saveLanguageVersion(position);
				hideProgressDialog();
			} else {
				updateWidgetVisibility(downloadingView);
				saveLanguageVersion(languagePackage);
				hideProgressDialog();
			}
		}
	}
	
}
