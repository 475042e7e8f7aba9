/*
 * Loads a reduced bitmap from a file path on an AsyncTask background thread and hands it to the
 * registered listener on the main thread.
 */
package com.zentaFen.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class AsyGetSmallBitmap {
	
	private OnGetSmallBitmapListeren onGetSmallBitmapListeren;
	
	public AsyGetSmallBitmap(){
	}

	public interface OnGetSmallBitmapListeren{
		public void getBitmap(Bitmap bitmap);
	}

	public void asyGetSmallBitmap(String filePath){

		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... strings) {

				return BitmapUtil.getSmallBitmaps(strings[0]);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				// The listener is read only when the task ends, so it must be set before then.
				onGetSmallBitmapListeren.getBitmap(bitmap);
			}
		}.execute(filePath);
		
	}

	public void setOnGetSmallBitmapListeren(OnGetSmallBitmapListeren onGetSmallBitmapListeren)
	{
		this.onGetSmallBitmapListeren=onGetSmallBitmapListeren;
	}

}
