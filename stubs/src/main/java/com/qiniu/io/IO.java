// Stand-in for the qiniu 6.x Android upload SDK (not served: Maven Central has 7.x, whose API differs):
// a form upload of one file (token, key, optional crc32, "x:" params, file) to Conf.UP_HOST over okhttp,
// on a background thread.
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import com.qiniu.auth.Authorizer;
import com.qiniu.conf.Conf;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public final class IO {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private IO() {
    }

    public static void putFile(Context context, Authorizer authorizer, String key, Uri uri, PutExtra extra, CallBack callback) {
        WORKER.execute(() -> {
            try {
                byte[] data = read(context, uri);
                MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", String.valueOf(authorizer.getUploadToken()))
                        .addFormDataPart("key", key);
                if (extra != null) {
                    if (extra.checkCrc == 1) {
                        CRC32 crc = new CRC32();
                        crc.update(data);
                        form.addFormDataPart("crc32", String.valueOf(crc.getValue()));
                    }
                    for (Map.Entry<String, String> param : extra.params.entrySet()) {
                        form.addFormDataPart(param.getKey(), param.getValue());
                    }
                }
                form.addFormDataPart("file", key, new ProgressBody(data, callback));
                Request request = new Request.Builder().url(Conf.UP_HOST + "/").post(form.build()).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    CallRet ret = new CallRet(response.code(), response.body() == null ? "" : response.body().string(), null);
                    if (ret.ok()) {
                        callback.onSuccess(new UploadCallRet(ret));
                    } else {
                        callback.onFailure(ret);
                    }
                }
            } catch (Exception e) {
                callback.onFailure(new CallRet(-1, null, e));
            }
        });
    }

    private static byte[] read(Context context, Uri uri) throws Exception {
        try (InputStream in = "content".equals(uri.getScheme())
                ? context.getContentResolver().openInputStream(uri)
                : new FileInputStream(new File(uri.getPath()))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The file's bytes, telling the callback how many have been sent. */
    private static final class ProgressBody extends RequestBody {
        private static final int CHUNK = 16 * 1024;
        private final byte[] data;
        private final CallBack callback;

        ProgressBody(byte[] data, CallBack callback) {
            this.data = data;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return data.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            for (int sent = 0; sent < data.length; ) {
                int n = Math.min(CHUNK, data.length - sent);
                sink.write(data, sent, n);
                sent += n;
                callback.onProcess(sent, data.length);
            }
        }
    }
}
