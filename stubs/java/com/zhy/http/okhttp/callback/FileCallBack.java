// Stand-in for okhttputils' FileCallBack, written from this project's calls: the download target
// (destDir, destName) and the callbacks RequestCall.execute delivers on the main thread.
package com.zhy.http.okhttp.callback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public abstract class FileCallBack {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** 请求发出前调用（主线程） */
    public void onBefore(Request request, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    public String getDestFileDir() {
        return destFileDir;
    }

    public String getDestFileName() {
        return destFileName;
    }
}
