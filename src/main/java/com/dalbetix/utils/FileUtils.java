/*
 * Creates directories and empty files under the external storage root, joining the root path read
 * at construction with the given relative name.
 */
package com.dalbetix.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 在外部存储（SD 卡）根目录下建目录、建文件。
 */
public class FileUtils {

    /** 外部存储根目录，以 "/" 结尾 */
    private final String SDPATH;

    public FileUtils() {
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    /** 在 SD 卡上创建目录 */
    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        dir.mkdirs();
        return dir;
    }

    /** 在 SD 卡上创建文件 */
    public File creatSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        // An existing file is left as it is, and the same File object is returned either way.
        file.createNewFile();
        return file;
    }
}
