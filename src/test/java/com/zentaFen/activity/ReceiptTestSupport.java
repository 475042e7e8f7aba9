/*
 * Provides Robolectric shadows and a window helper that the receipt tests install through @Config.
 * Each shadow first delegates to Robolectric or checks its input, then changes only the result the
 * receipt screens depend on.
 */
package com.zentaFen.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.ViewRootImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaStore;

/**
 * What the receipt screens need from the device and Robolectric (SDK 35, legacy graphics) does not give:
 * a shown window (its window manager never reports the app visible, so Fresco drawables stay hidden and
 * drawees never fetch), a BitmapFactory that decodes into options.inBitmap as the platform does (Fresco
 * fails the decode otherwise), and MediaStore.Images.Media.insertImage for a file (Robolectric's
 * ImageDecoder cannot open a file source there; with no media provider the platform answers null).
 */
final class ReceiptTestSupport {
	private ReceiptTestSupport() {
	}

	/** The window manager's "app visible" signal for the activity's window. */
	static void showWindow(Activity activity) {
		((ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
	}

	@Implements(BitmapFactory.class)
	public static class ReusingBitmapFactory extends ShadowBitmapFactory {
		@Implementation
		protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
			// Decodes with Robolectric first; when nothing was decoded or the caller offered no
			// inBitmap, that result goes back unchanged.
			Bitmap decoded = ShadowBitmapFactory.decodeStream(is, outPadding, opts);
			if (decoded == null || opts == null || opts.inBitmap == null) {
				return decoded;
			}
			// Otherwise the offered bitmap is reshaped to the decoded width, height and config and
			// returned, so the caller gets back the object it passed in, e.g. a 24×16 decode turns
			// the reused bitmap into 24×16.
			opts.inBitmap.reconfigure(decoded.getWidth(), decoded.getHeight(), decoded.getConfig());
			return opts.inBitmap;
		}
	}

	@Implements(MediaStore.Images.Media.class)
	public static class GalleryWithoutProvider extends ShadowMediaStore.ShadowImages.ShadowMedia {
		@Implementation
		protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
				throws FileNotFoundException {
			// A missing path or a directory throws FileNotFoundException; any regular file gets
			// null.
			if (!new File(imagePath).isFile()) {
				throw new FileNotFoundException(imagePath);
			}
			return null;
		}
	}
}
