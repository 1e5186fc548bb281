/*
 * Loads images by URL on a three-thread pool and shows them in their ImageView. DisplayImage sets
 * a cached bitmap at once; otherwise it downloads and decodes on the pool, stores the result in
 * the shared map and posts the view update to the main thread. Any failure is logged and leaves
 * the view as it was.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the main thread, keeps them in memory by URL and shows them in their views.
 */
public class ImageLoader {

	/**
	 * Static, so every ImageLoader shares one cache; the synchronized wrapper lets pool threads
	 * put while the main thread gets.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executorService.submit(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Data that does not decode gives null: nothing is cached and the view keeps
					// its old image.
					if (bitmap == null)
						return;
					memoryCache.put(url, bitmap);
					// Views may only be touched on the main thread, hence the post through the
					// main-looper handler.
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.e("ImageLoader", "Could not load " + url + " : " + e);
				}
			}
		});
	}
}
