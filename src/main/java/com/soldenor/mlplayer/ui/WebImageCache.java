/*
 * Shows web images in ImageViews. A bitmap already loaded is shown at once. Otherwise the default
 * resource is shown, and the URL is downloaded and decoded on a pool of two threads. The result is
 * posted to the main thread, which caches it and sets it only if the view still wants that URL. A
 * failed load caches nothing, so a later call tries again.
 */
package com.soldenor.mlplayer.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shows the default image at once, then the URL's image, loaded in the background and kept in memory. */
public class WebImageCache {
	private static WebImageCache mInstance = null;
	/**
	 * Keyed by URL; only main-thread code touches it, provided loadBitmap is called on the main
	 * thread.
	 */
	private final HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();
	/**
	 * At most two downloads run at once; further ones queue.
	 */
	private final ExecutorService mPool = Executors.newFixedThreadPool(2);

	public static WebImageCache getInstance() {
		if (mInstance == null) {
			mInstance = new WebImageCache();
		}
		return mInstance;
	}

	public void loadBitmap(final ImageView view, final String url, int defaultRes) {
		// Tagging first lets a reused view drop a late result for the URL it showed before.
		view.setTag(url);
		// A null URL skips the lookup.
		Bitmap cached = url == null ? null : mCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// Shown while loading, and kept when the URL is empty or the load fails.
		view.setImageResource(defaultRes);
		if (url == null || url.length() == 0) {
			return;
		}
		// Posting here moves the cache update and the view change onto the main thread.
		final Handler main = new Handler(Looper.getMainLooper());
		mPool.execute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// A null bitmap from a failed decode is neither cached nor shown.
					main.post(new Runnable() {
						public void run() {
							if (bitmap != null) {
								mCache.put(url, bitmap);
								// An older URL's bitmap is still cached, but it is not set on a
								// view that now wants another URL.
								if (url.equals(view.getTag())) {
									view.setImageBitmap(bitmap);
								}
							}
						}
					});
				} catch (Exception e) {
				}
			}
		});
	}
}
