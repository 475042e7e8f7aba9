/*
 * Uploads saved crash logs and deletes them once the server accepts them. commitCrashLog joins
 * every file in the crash-log directory into one text, each file headed by "* " and its name. It
 * posts that text with device, version and market fields. parse treats a reply without an error
 * message as success, notifies the listener, then deletes every file in the directory.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.R;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Constant;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.IOUtils;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;
import com.zentaFen.utils.ZZCDebug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class CrashLoggerThread extends BaseThread
{
	/**
	 * Upload reads this field while clearCrashLog uses Constant.DIR_CRASH_LOG directly; they name
	 * the same directory only as long as this field is not reassigned.
	 */
	private String crashLogDir = Constant.DIR_CRASH_LOG;
	
	public CrashLoggerThread(Context cxt, OnFeedbackListener l, int reqCode)
	{
		super("capi", "/Interface/Android/CrashLog.php", null, reqCode, l, cxt);
	}
	
	public void commitCrashLog()
	{
		File logDir = IOUtils.getFile(crashLogDir);
		Context cxt = getContext();
		// Without a network or a log directory the method returns without any listener callback.
		if(!NetworkUtils.isNetworkAvailable(cxt) || logDir == null)
			return;
		
		String[] logFileNames = logDir.list();
		if (logFileNames != null)
		{
			StringBuffer sb = new StringBuffer();
			PhoneUtils phoneUtils = PhoneUtils.getInstance(cxt);
			String marketId = cxt.getResources().getString(R.string.app_market_id);

			setMethod(HttpAssist.HTTPPOST);
			setNeedCallBack(false);
			
			for (String logFileName : logFileNames)
			{
				// Example: files a.log and b.log give "\n* a.log\n", a's contents, "\n* b.log\n",
				// then b's contents.
				sb.append("\n" + "* " + logFileName + "\n");
				try
				{
					byte[] data = IOUtils.read(crashLogDir, logFileName);
					sb.append(IOUtils.byteToString(data));
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			// Each file name adds a header, so this is false only when the directory lists no
			// files.
			if(!StringUtils.isEmpty(sb.toString()))
			{
				addPostParam("imei", phoneUtils.getIMEI());
				addPostParam("st", "0");
				addPostParam("software_version", phoneUtils.getAppVersionName());
				addPostParam("system_version", phoneUtils.getSDkName());
				addPostParam("market_id", marketId);
				addPostParam("log", sb.toString());

				doLoading();
			}
		}
	}
	
	/**
	 * 清空所有已提交的程序错误报告
	 */
	protected void clearCrashLog()
	{
		File logDir = IOUtils.getFile(Constant.DIR_CRASH_LOG);
		if (logDir != null)
		{
			String[] logFileNames = logDir.list();
			if (logFileNames != null)
			{
				for (String logFileName : logFileNames)
				{
					IOUtils.deleteFile(Constant.DIR_CRASH_LOG, logFileName);
				}
			}
		}
	}

	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj)
	{
		// This check needs "success" to be true, not merely present.
		return (mJSONObj != null && mJSONObj.optBoolean("success"));
	}

	@Override
	public Object parse(JSONObject mJSONObj)
	{
		if(mJSONObj != null)
		{
			String errMsg = mJSONObj.optString("message");
			// Success is judged by the message field; logs are deleted only on this branch, so a
			// rejected upload leaves them on disk.
			if(StringUtils.isEmpty2(errMsg))
			{
				onSuccess("程序错误报告成功！");
				ZZCDebug.v("onSuccess", mJSONObj.toString());
				
				clearCrashLog();
			}
			else
			{
				onFailure(2, errMsg);
			}
		}
		return null;
	}

}
