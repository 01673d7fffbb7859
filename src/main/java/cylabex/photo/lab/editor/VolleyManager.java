package cylabex.photo.lab.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Wraps a Volley request queue and an image loader that caches bitmaps in memory.
 */
public class VolleyManager {

    /**
     * Request queue for Volley
     */
    private RequestQueue
            requestQueue;

    /**
     * Context used to create the request queue
     */
    private Context context;

    /**
     * Image loader backed by an LRU bitmap cache
     */
    private ImageLoader
            imageLoader;

    /**
     * The one instance, built on the first call to getInstance
     */
    private static VolleyManager instance;

    /**
     * Default constructor with parameter as Context
     */
    private VolleyManager(Context context) {
        this.context = context;
        // context must be assigned first, because getRequestQueue builds the queue from it while
        // the field is still null.
        this.requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {

                    private final LruCache<String, Bitmap>
                            cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * Returns the shared instance, created from the application context on the first call
     */
    public synchronized static VolleyManager getInstance(Context context) {

        if (instance == null) {
            instance = new VolleyManager(context.getApplicationContext());
        }
        return instance;
    }
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Instantiate the request queue
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * Adds the specified request to the queue, tagged with the given tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag is set before queueing so the request can later be cancelled by tag.
        req.setTag(tag);
        getRequestQueue().add(req);
    }

}
