// Stand-in for xUtils 2's Selector, written from this project's calls:
// from(Class).where(col, op, value).and(WhereBuilder).orderBy(col, desc), read by DbUtils.findAll.
// Values are kept as bind arguments for the `?` placeholders.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        WhereBuilder builder = WhereBuilder.b(columnName, op, value);
        where.setLength(0);
        args.clear();
        where.append(builder.toSql());
        args.addAll(builder.getArgs());
        return this;
    }

    public Selector and(WhereBuilder builder) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(builder.toSql()).append(')');
        args.addAll(builder.getArgs());
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = '"' + columnName + '"' + (desc ? " DESC" : " ASC");
        return this;
    }

    /** 查询的实体类（表名 = 类的简单名） */
    public Class<?> getEntityType() {
        return entityType;
    }

    /** SELECT 语句，值都是 ? */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }

    /** 与 toSql 中的 ? 依次对应的参数 */
    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
