/*
 * Holds the process-wide Volley setup. One lazily created singleton owns a request queue, backed
 * by a disk cache and a retrying network, and an image loader with a small in-memory bitmap cache.
 * Creating the queue also installs the default HTTPS socket factory for HttpsURLConnection, built
 * from trust managers chosen by the system-trust-store flag. Callers reach the singleton through
 * getDefaultInstance, which seeds it with the application context, and submit work with
 * addToRequestQueue.
 */
package app.mobile.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import app.mobile.android.AppContext;
import b1.mobile.http.network.PatchHurlStack;
import b1.mobile.http.network.RetryingNetwork;
import app.mobile.http.counter.AcceptAllTrustManager;
import app.mobile.util.Logger;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class RequestManager {
    private static RequestManager instance;
    /**
     * Static because newRequestQueue needs a context whenever the queue is created lazily; the
     * first instance's context is the one kept.
     */
    private static Context appContext;
    public Request lastRequest;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static boolean useSystemTrustStore = true;

    private RequestManager(Context context) {
        // Must be assigned before getRequestQueue, which reads it to build the queue.
        appContext = context;

        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    // LruCache counts entries by default, so this keeps at most 20 bitmaps keyed
                    // by URL and evicts the least recently used.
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
     * Only the first call creates the instance; contexts passed on later calls are ignored.
     */
    protected static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    /**
     * Builds a TLS context with no key managers, the given trust managers and the default random
     * source. Any failure is logged and null is returned, so callers must handle a null factory.
     */
    public static SSLSocketFactory createSslSocketFactory(TrustManager[] trustManagers) {
        SSLSocketFactory sslSocketFactory = null;

        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null,
                    trustManagers,
                    null);
            sslSocketFactory = context.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e, e.getMessage());
        } catch (KeyManagementException e) {
            Logger.error(e, e.getMessage());
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }

        return sslSocketFactory;
    }

    public static synchronized boolean isUseSystemTrustStore() {
        return useSystemTrustStore;
    }

    /**
     * Falls back to the application object from AppContext, so callers need no context of their
     * own.
     */
    public static synchronized RequestManager getDefaultInstance() {
        if (instance == null) {
            instance = getInstance(AppContext.getInstance().getApplication());
        }

        return instance;
    }

    static RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "businessone");

        // Replaces the default for every HttpsURLConnection opened afterwards in the process, not
        // only Volley's. A null factory from a failed setup would make this call throw
        // IllegalArgumentException.
        HttpsURLConnection.setDefaultSSLSocketFactory(createDefaultSslSocketFactory());

        RetryingNetwork network = new RetryingNetwork(new PatchHurlStack());
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // Starting the queue launches its cache and network dispatchers; queued requests are only
        // processed once this has run.
        queue.start();

        return queue;
    }

    public static TrustManager[] createTrustManagers() throws Exception {
        TrustManagerFactory trustManagerFactory;
        trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

        // With the flag set, trust comes from Android's AndroidCAStore key store, loaded with no
        // stream or password. Otherwise a null key store makes the factory use the platform
        // default trust store. Any exception propagates to the caller.
        if (isUseSystemTrustStore()) {
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            keyStore.load(null, null);

            trustManagerFactory.init(keyStore);
        } else {
            trustManagerFactory.init((KeyStore) null);
        }

        return trustManagerFactory.getTrustManagers();
    }

    public static TrustManager[] createTrustAllManagers() {
        return new TrustManager[]{new AcceptAllTrustManager()};
    }

    public static SSLSocketFactory createDefaultSslSocketFactory() {
        SSLSocketFactory factory = null;

        try {
            TrustManager[] trustManagers = createTrustManagers();
            factory = createSslSocketFactory(trustManagers);
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e, e.getMessage());
        } catch (KeyManagementException e) {
            Logger.error(e, e.getMessage());
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }

        return factory;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public <T> void setLastRequest(Request req) {
        lastRequest = req;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Acts on the singleton rather than on this object and does nothing before a queue exists. The
     * filter accepts every request, so all pending and in-flight requests are cancelled.
     */
    public void cancelAll() {
        if (instance != null && instance.requestQueue != null) {
            instance.requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }
}
