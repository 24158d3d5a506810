/*
 * Takes a URL, fetches it on OkHttp's thread, streams the body into a file in the cache directory,
 * and reports through the Listener. Reports are posted to the Handler in this order: progress
 * steps, then onSuccess, or onFailure instead. Posts from one thread run in the order they were
 * made, so the listener sees every step before success.
 */
package com.garmerel.speakandgrow.custom_component;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL with OkHttp into the app's cache folder, under the URL's last path segment. The
 * transfer runs on OkHttp's own thread; every Listener call is posted through the given Handler,
 * so it runs on that Handler's thread (the main thread for ActivityShowPDF).
 */
public class DownloadingImplementation implements Downloading {

    /**
     * The total sent with every step; the steps of one download add up to it.
     */
    private static final int TOTAL = 100;

    private final Context context;
    private final Handler handler;
    private final Listener listener;

    public DownloadingImplementation(Context context, Handler handler, Listener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void download(String url) {
        Request request;
        try {
            // Any URL the builder rejects is reported through the listener, posted like every
            // other failure, rather than thrown to the caller.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // not an http(s) URL
            postFailure(e);
            return;
        }
        // Uses a new client for each call; enqueue returns at once and runs the callbacks on
        // OkHttp's thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A response that is not 2xx becomes an IOException, so it goes to
                        // onFailure through the catch below.
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    List<String> segments = call.request().url().pathSegments();
                    // The file is named after the URL's last path segment, for example
                    // ".../docs/guide.pdf" goes to cacheDir/guide.pdf. Two URLs ending in the same
                    // name write the same file.
                    File file = new File(context.getCacheDir(), segments.get(segments.size() - 1));
                    save(response.body(), file);
                    postSuccess(file);
                } catch (IOException e) {
                    postFailure(e);
                } finally {
                    // Closing in finally releases the connection on success and on failure alike.
                    response.close();
                }
            }
        });
    }

    /**
     * Writes the body to the file, reporting each whole percent gained. When the size is not
     * known the whole 100 is reported at the end.
     */
    private void save(ResponseBody body, File file) throws IOException {
        // contentLength is -1 when the size is unknown, and then the loop posts no steps.
        long length = body.contentLength();
        long done = 0;
        int reported = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (length > 0) {
                    // Example with a length of 20000 and 8192-byte reads: 8192 gives 40 (step 40),
                    // 16384 gives 81 (step 41), 20000 gives 100 (step 19). min caps the value if
                    // the body runs past its declared length.
                    int percent = (int) Math.min(TOTAL, done * TOTAL / length);
                    if (percent > reported) {
                        postProgress(percent - reported);
                        reported = percent;
                    }
                }
            }
        }
        // Posts whatever remains: the whole 100 when the length was unknown, or the rest when the
        // body ended short of its declared size.
        if (reported < TOTAL) {
            postProgress(TOTAL - reported);
        }
    }

    private void postProgress(final int step) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgressUpdate(step, TOTAL);
            }
        });
    }

    private void postSuccess(final File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(Uri.fromFile(file).toString(), file);
            }
        });
    }

    private void postFailure(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(e);
            }
        });
    }
}
