// Stand-in for xUtils 2's DbUtils, written from this project's calls: create(Context),
// saveOrUpdate(Object) and findAll(Selector) over Android SQLite. One table per entity class
// (table name = the class's simple name, columns = its non-static fields, typed after the Java
// field types), created on first use. The field named "id" is the primary key: an int/long id of 0
// is assigned by SQLite on insert, any other id updates its row (or inserts it when absent).
// Values always go to SQLite as bind arguments.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context) {
        String path = context.getApplicationContext().getDatabasePath(DB_NAME).getAbsolutePath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            SQLiteDatabase database = context.getApplicationContext()
                    .openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            db = new DbUtils(database);
            INSTANCES.put(path, db);
        }
        return db;
    }

    /**
     * Declares no DbException, unlike the library's saveOrUpdate; reflection failures surface as
     * RuntimeException instead.
     */
    public void saveOrUpdate(Object entity) {
        Class<?> type = entity.getClass();
        String table = createTableIfNotExist(type);
        Field idField = findIdField(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(type)) {
                if (field == idField && isAutoId(field, field.get(entity))) {
                    continue; // 由 SQLite 分配
                }
                putValue(values, field, field.get(entity));
            }
            Object id = idField == null ? null : idField.get(entity);
            if (idField == null || isAutoId(idField, id)) {
                long rowId = database.insertOrThrow('"' + table + '"', null, values);
                if (idField != null) {
                    setValue(idField, entity, rowId);
                }
            } else {
                int updated = database.update('"' + table + '"', values, "\"id\" = ?",
                        new String[]{id.toString()});
                if (updated == 0) {
                    database.insertOrThrow('"' + table + '"', null, values);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Where the entity's table does not exist yet, this stub creates it and returns an empty list,
     * where xUtils 2 returns null.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) {
        Class<?> type = selector.getEntityType();
        String table = createTableIfNotExist(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = database.rawQuery(selector.toSql(table), selector.getArgs());
        try {
            List<Field> fields = columnFields(type);
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readValue(cursor, index, field, entity);
                    }
                }
                result.add((T) entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    // ---------- 表结构 ----------

    private synchronized String createTableIfNotExist(Class<?> type) {
        String table = type.getSimpleName();
        if (createdTables.contains(table)) {
            return table;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        boolean first = true;
        for (Field field : columnFields(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if ("id".equals(field.getName())) {
                sql.append(isIntegral(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
        createdTables.add(table);
        return table;
    }

    /** 实体的列：所有非 static、非 transient 的字段 */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static Field findIdField(Class<?> type) {
        for (Field field : columnFields(type)) {
            if ("id".equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /** int/long 的 id 为 0（或 null）时由 SQLite 自增分配 */
    private static boolean isAutoId(Field idField, Object id) {
        return id == null || (isIntegral(idField.getType()) && ((Number) id).longValue() == 0);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    // ---------- 字段 <-> 列 ----------

    private static void putValue(ContentValues values, Field field, Object value) {
        String name = field.getName();
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(name, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(name, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(name, (byte[]) value);
        } else {
            values.put(name, value.toString());
        }
    }

    private static void setValue(Field field, Object entity, long rowId) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == int.class || t == Integer.class) {
            field.set(entity, (int) rowId);
        } else if (t == long.class || t == Long.class) {
            field.set(entity, rowId);
        }
    }

    private static void readValue(Cursor cursor, int index, Field field, Object entity)
            throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (t == int.class || t == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            field.set(entity, (byte) cursor.getInt(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (t == byte[].class) {
            field.set(entity, cursor.getBlob(index));
        } else if (t == String.class) {
            field.set(entity, cursor.getString(index));
        }
    }
}
