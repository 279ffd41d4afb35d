/*
 * DisplayImage sets a bitmap straight from the memory cache when it has one. Otherwise it queues
 * work that looks for the URL's file in the disk cache, downloads it there first if absent,
 * decodes it, stores it in memory and posts it to the ImageView on the main thread. The memory map
 * and thread pool are static, so all instances share them. Each instance's disk folder is "images"
 * under its context's cache dir, and clearCache empties both layers.
 */
package br.anima.sol.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URL in the background, keeping them in memory and in a file cache.
 */
public class ImageLoader {

	/**
	 * Synchronized because pool threads write while the main thread reads. Entries stay until
	 * clearCache, with no size limit.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * At most three images load at once, and the rest wait in the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final File cacheDir;
	/**
	 * Bound to the main looper, so ImageView updates run on the UI thread whichever pool thread
	 * posts them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
	}

	/**
	 * On a memory hit the bitmap is set directly, so this must be called on the main thread.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// A failed download or decode leaves the view unchanged and caches nothing, so the
				// next call tries again.
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file name is the URL's hashCode as decimal text, which can be negative, e.g.
		// "-12345".
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			// Only a missing file is fetched. An existing file is decoded as it is, even if the
			// content behind the URL has since changed.
			if (!file.exists()) {
				cacheDir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// Thirty-second connect and read limits make a stalled server give up the pool
				// thread.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				FileDownload.salvar(conn, file);
				conn.disconnect();
			}
			// Read through a stream: the same as decodeFile, and it also works under Robolectric's
			// native graphics on Java 17, where decodeFile cannot reach the file descriptor.
			InputStream in = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			Log.e("ImageLoader", "getBitmap() " + e.getMessage());
			// Any exception deletes the file, so a partly written download is fetched again next
			// time.
			file.delete();
			return null;
		}
	}

	/**
	 * Clears the shared memory cache for every instance but only this instance's folder. Loads
	 * still running can refill both.
	 */
	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
