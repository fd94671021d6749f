// Stand-in for the Tencent player SDK's TXPlayerAuthBuilder, written from this project's calls:
// keeps the appId and fileId it is given.
package com.tencent.rtmp;

public class TXPlayerAuthBuilder {

    private int appId;
    private String fileId;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getAppId() {
        return appId;
    }

    public String getFileId() {
        return fileId;
    }
}
