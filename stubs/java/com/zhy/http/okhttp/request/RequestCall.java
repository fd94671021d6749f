// Stand-in for okhttputils' RequestCall, written from this project's calls: execute(FileCallBack)
// enqueues the GET with okhttp3, writes the body to the callback's destDir/destName and posts
// onBefore, then onResponse(file) or onError, on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {

    /**
     * Every callback here gets id 0; okhttputils passes the id set on the request builder instead.
     */
    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final FileCallBack callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onBefore(request, ID);
            }
        });
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                postError(mainHandler, callBack, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // Only onResponse or onError follows; okhttputils also posts
                    // FileCallBack.inProgress while saving and onAfter once the request has ended.
                    final File file = saveFile(response.body(), callBack);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(file, ID);
                        }
                    });
                } catch (IOException e) {
                    postError(mainHandler, callBack, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(Handler mainHandler, final FileCallBack callBack, final Call call,
                                  final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(call, e, ID);
            }
        });
    }

    private static File saveFile(ResponseBody body, FileCallBack callBack) throws IOException {
        File dir = new File(callBack.getDestFileDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, callBack.getDestFileName());
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
