// Stand-in for xUtils 2's RequestParams, written from this project's calls: body parameters
// (String values or Files) that HttpUtils.send posts as multipart/form-data, in the order added.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    /** 参数名，按添加顺序（供 HttpUtils 使用） */
    public List<String> getNames() {
        return names;
    }

    /** 参数值：String 或 File，与 getNames 一一对应 */
    public List<Object> getValues() {
        return values;
    }
}
