/*
 * Wraps each response body an OkHttp client receives, so reading that body reports progress.
 * addProgress installs a network interceptor on the builder, and the interceptor replaces each
 * body with a ProgressResponseBody. That body's source counts bytes and posts them to the handler
 * held in a static field. The field is shared by every client built this way, so
 * setProgressHandler applies to whichever download is being read at the time.
 */
package com.hhixtech.lib.download.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Adds download progress to an OkHttpClient: after addProgress, the responses this client receives
 * report progress as they are read to the DownloadProgressHandler set by setProgressHandler (one
 * download at a time).
 */
public class ProgressHelper {

    private static volatile DownloadProgressHandler sHandler;

    private ProgressHelper() {
    }

    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        // A null builder is replaced by a new one, and the builder is returned so the caller can
        // build from it.
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (response.body() == null) {
                    return response;
                }
                return response.newBuilder().body(new ProgressResponseBody(response.body())).build();
            }
        });
        return builder;
    }

    public static void setProgressHandler(DownloadProgressHandler handler) {
        sHandler = handler;
    }

    /** Response body that counts bytes as they are read */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and then reused, so every read goes through the same counter and total
            // keeps growing across calls to source().
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source source) {
            return new ForwardingSource(source) {
                private long total;
                private boolean doneReported;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    boolean done = read == -1;
                    if (!done) {
                        total += read;
                    } else if (doneReported) {
                        // Repeated end-of-stream reads return -1 without posting, so done is
                        // reported at most once. Example: reads of 8192, 8192 and 1000 bytes
                        // followed by -1 post 8192, 16384, 17384, and then 17384 with done true.
                        return read;
                    } else {
                        doneReported = true;
                    }
                    // Read once into a local, so a setProgressHandler call on another thread
                    // cannot turn it null between the check and the call.
                    DownloadProgressHandler handler = sHandler;
                    if (handler != null) {
                        handler.postProgress(total, contentLength(), done);
                    }
                    return read;
                }
            };
        }
    }
}
