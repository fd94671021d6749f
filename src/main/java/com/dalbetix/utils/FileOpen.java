/*
 * Builds an ACTION_VIEW intent for a local file so another app can show it, picking the MIME type
 * from a fixed extension table. openFile takes the extension from the file name after its last dot
 * and only returns the intent, so the caller must start it. openFileEx takes the type key from the
 * caller and starts the intent itself for a result. Both go through viewIntent, which wraps the
 * path in a file URI and asks mimeOf for the type.
 */
package com.dalbetix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用系统里能打开该类型的应用查看本地文件：按扩展名定 MIME 类型，生成 ACTION_VIEW 的 Intent。
 */
public class FileOpen {

    /** 扩展名 -> MIME 类型 */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        // Keys are lower case, and mimeOf lowers its input before the lookup, so "PDF" and "pdf"
        // both match.
        TYPES.put("pdf", "application/pdf");
        TYPES.put("doc", "application/msword");
        TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        TYPES.put("xls", "application/vnd.ms-excel");
        TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        TYPES.put("ppt", "application/vnd.ms-powerpoint");
        TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        TYPES.put("txt", "text/plain");
        TYPES.put("htm", "text/html");
        TYPES.put("html", "text/html");
        TYPES.put("chm", "application/x-chm");
        TYPES.put("apk", "application/vnd.android.package-archive");
        TYPES.put("zip", "application/zip");
        // Image, video and audio extensions map to wildcard types, so any viewer of that family
        // can take the file.
        for (String s : new String[]{"jpg", "jpeg", "png", "gif", "bmp"}) {
            TYPES.put(s, "image/*");
        }
        for (String s : new String[]{"mp4", "3gp", "avi", "wmv", "mkv", "flv", "rmvb", "mov", "mpeg", "mpg"}) {
            TYPES.put(s, "video/*");
        }
        for (String s : new String[]{"mp3", "wav", "amr", "aac", "m4a", "ogg", "mid", "midi", "wma"}) {
            TYPES.put(s, "audio/*");
        }
    }

    private static String mimeOf(String key) {
        String type = key == null ? null : TYPES.get(key.toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }

    private static Intent viewIntent(String filePath, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeOf(key));
        return intent;
    }

    /** 按文件扩展名生成查看该文件的 Intent */
    public static Intent openFile(String filePath) {
        // Only the last path element is searched, so a dot in a directory name is ignored:
        // "a.b/readme" gives an empty extension, while "x.tar.gz" gives "gz".
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1) : "";
        return viewIntent(filePath, ext);
    }

    /**
     * 用 fileKey（文件类型，如 "doc"、"ppt"）定类型，以请求码 10000 打开文件，
     * 返回时调用方在 onActivityResult 里处理。
     */
    public static void openFileEx(String filePath, String fileKey, Activity activity) {
        activity.startActivityForResult(viewIntent(filePath, fileKey), 10000);
    }
}
