// Stand-in for xUtils 2's WhereBuilder, written from this project's calls: b(column, op, value)
// builds one condition as SQL text with a `?` placeholder; the value goes into the bind arguments,
// never into the SQL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(columnName, op, value);
        return builder;
    }

    /** 追加一个条件；null 值写成 IS NULL / IS NOT NULL（SQLite 不能绑定 null 参数） */
    void append(String columnName, String op, Object value) {
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            sql.append("!=".equals(op) || "<>".equals(op) ? " IS NOT NULL" : " IS NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : value.toString());
        }
    }

    /** 条件的 SQL 文本（值都是 ?） */
    public String toSql() {
        return sql.toString();
    }

    /** 与 toSql 中的 ? 依次对应的参数 */
    public List<String> getArgs() {
        return args;
    }
}
