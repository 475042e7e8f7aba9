/*
 * Plays raw sound resources at a volume matching the current music-stream level. Each playback
 * runs on its own thread through one lazily created SoundPool kept in a static field. Every call
 * loads the sound into the pool again, then plays it after a short wait.
 */
package com.zentaFen.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zentaFen.R;

public class MediaUtils {

	public static final int SOUND_PULL_2_REFRESH = R.raw.pull2refresh;

	private static SoundPool sp; // 共用一个SoundPool，不再每次播放都新建而不释放

	/**
	 * @param sound
	 *            在Res.raw中的Sound ID
	 * @param number
	 *            0代表1次，-1代表无限循环，>0代表重复次数
	 */
	public static void playSounds(final Context cxt, final int sound,
			final int number) {
		// Each call plays on a new thread, through the one shared SoundPool.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Guards the lazy creation so that threads started together build only one pool.
				synchronized (MediaUtils.class) {
					if (sp == null) {
						// At most 2 streams play at once, on the music stream.
						sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
					}
				}
				AudioManager am = (AudioManager) cxt
						.getSystemService(Context.AUDIO_SERVICE);
				float audioMaxVolumn = am
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float audioCurrentVolumn = am
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Both channels play at current/max; for example, level 6 of 15 gives 0.4.
				final float volumnRatio = audioCurrentVolumn / audioMaxVolumn;
				final int resId = sp.load(cxt, sound, 1);
				try {
					// SoundPool.load is asynchronous, so the thread waits 100 ms between load and
					// play.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Priority 1, loop count taken from number, normal rate 1.0.
				sp.play(resId, volumnRatio, volumnRatio, 1, number, 1.0f);
			}
		}).start();
	}

	public static void playPull2RefreshSound(Context cxt) {
		playSounds(cxt, SOUND_PULL_2_REFRESH, 0);
	}
}
