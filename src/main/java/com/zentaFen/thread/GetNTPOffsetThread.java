package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.ZentaFenApplication;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.SntpClient;

import java.util.Date;

/**
 * 使用 SntpClient 获取的 ntp 时间戳与系统时间戳存在偏差, 以 ntp 时间戳为标准, 求出偏差 ( Offset )
 */
public class GetNTPOffsetThread implements Runnable {
	private Context mContext;
	
	public GetNTPOffsetThread(Context cxt) {
		mContext = cxt;
	}
	
	public void startGetNTPTime() {
		// Without a network no thread is started, and the stored offset keeps its previous value.
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		// offset 为 ntp 时间戳与系统时间戳的偏差
		SntpClient client = new SntpClient();
		// If the request fails, nothing is stored.
		if (client.requestTime("pool.ntp.org", 3000)) {
			long ntpNow = client.getNtpTime(); // NTP time at this instant
			long now = new Date().getTime(); // System time at this instant
			// Positive when the system clock is behind NTP. For example, NTP 1000 ms and system
			// 900 ms give +100.
			long tOffset = ntpNow - now;
			((ZentaFenApplication)mContext.getApplicationContext()).setNTP_TIMESTAMP_OFFSETT(tOffset);
		}
	}

}
