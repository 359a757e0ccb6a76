// Stand-in for xUtils 2 (com.lidroid.xutils) DbUtils: a small ORM over Android's SQLite.
// Table = @Table(name) or the class name; columns = the fields of the class and its superclasses (not static, not
// @Transient, of a type SQLite can hold); key = the @Id field (or a field named "id"/"_id"), filled in by SQLite unless
// @NoAutoIncrement or not an integer.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private boolean allowTransaction = false;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Each call opens the database and returns a new DbUtils, whereas xUtils keeps one DbUtils per
     * database name and returns that one again.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
        SQLiteDatabase database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        DbUtils dbUtils = new DbUtils(database);
        int oldVersion = database.getVersion();
        // With no upgrade listener, the stub keeps the old tables as they are on a version change;
        // xUtils drops every table in that case.
        if (oldVersion != dbVersion) {
            // 新建的库 (version 0) 没有旧表要升级
            if (oldVersion != 0 && dbUpgradeListener != null) {
                dbUpgradeListener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            database.setVersion(dbVersion);
        }
        return dbUtils;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    // ---------------------------------------------------------------- 写

    public void save(Object entity) throws DbException {
        try {
            beginTransaction();
            createTableIfNotExist(entity.getClass());
            insert(entity, false);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            beginTransaction();
            createTableIfNotExist(entity.getClass());
            insert(entity, true);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        try {
            beginTransaction();
            createTableIfNotExist(entities.get(0).getClass());
            for (Object entity : entities) {
                insert(entity, true);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        if (table.id == null) {
            throw new DbException(entityType.getName() + " has no id column");
        }
        if (!tableIsExist(entityType)) return;
        try {
            beginTransaction();
            database.delete(quote(table.name), quote(table.id.getName()) + " = ?", new String[]{String.valueOf(idValue)});
            setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) return;
        String where = whereBuilder == null ? null : whereBuilder.toString();
        try {
            beginTransaction();
            database.delete(quote(TableInfo.of(entityType).name), where, null);
            setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    // ---------------------------------------------------------------- 读

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> result = query(selector.getEntityType(), selector.getWhereBuilder(), 1);
        return result == null || result.isEmpty() ? null : result.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        List<T> result = query(entityType, null, 1);
        return result == null || result.isEmpty() ? null : result.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector.getEntityType(), selector.getWhereBuilder(), -1);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, -1);
    }

    // ---------------------------------------------------------------- 表

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        String name = TableInfo.of(entityType).name;
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{name})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execSQL("DROP TABLE IF EXISTS " + quote(TableInfo.of(entityType).name));
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        boolean first = true;
        for (Field field : table.columns) {
            if (!first) sql.append(", ");
            first = false;
            // The stub always uses the Java field name as the column name; xUtils also honours a
            // column name given with @Column.
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (field == table.id) {
                sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        execSQL(sql.toString());
    }

    // ---------------------------------------------------------------- 内部

    private void execSQL(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity, boolean replace) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : table.columns) {
                Object value = field.get(entity);
                // 自增主键为 0 时交给 SQLite 生成
                if (field == table.id && table.autoIncrement && (value == null || ((Number) value).longValue() == 0)) {
                    continue;
                }
                putValue(values, quote(field.getName()), value);
            }
            long rowId = database.insertWithOnConflict(quote(table.name), null, values,
                    replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
            if (rowId == -1) {
                throw new DbException("insert into " + table.name + " failed");
            }
            // The stub writes the key SQLite generated back into the entity on every insert,
            // including plain save; in xUtils, plain save leaves the id unset, and saveBindingId
            // is the call that fills it in.
            if (table.id != null && table.autoIncrement && !values.containsKey(quote(table.id.getName()))) {
                Class<?> idType = table.id.getType();
                if (idType == int.class || idType == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Class<?> entityType, WhereBuilder whereBuilder, int limit) throws DbException {
        if (!tableIsExist(entityType)) return null;
        TableInfo table = TableInfo.of(entityType);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
        if (whereBuilder != null) {
            sql.append(" WHERE ").append(whereBuilder.toString());
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql.toString(), null)) {
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0) continue;
                    readValue(cursor, index, field, entity);
                }
                result.add((T) entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    private static void readValue(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) field.set(entity, null);
            return;
        }
        if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            if (!s.isEmpty()) field.set(entity, s.charAt(0));
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == Date.class) {
            field.set(entity, new Date(cursor.getLong(index)));
        } else if (type == java.sql.Date.class) {
            field.set(entity, new java.sql.Date(cursor.getLong(index)));
        } else if (type == byte[].class) {
            field.set(entity, cursor.getBlob(index));
        }
    }

    private static boolean isColumnType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class || type == Float.class
                || type == Double.class || type == Character.class || type == Date.class
                || type == java.sql.Date.class || type == byte[].class;
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private void beginTransaction() {
        if (allowTransaction) database.beginTransaction();
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) database.setTransactionSuccessful();
    }

    private void endTransaction() {
        if (allowTransaction) database.endTransaction();
    }

    /** 一个实体类对应的表：表名、列 (字段)、主键 */
    private static final class TableInfo {
        private static final Map<Class<?>, TableInfo> cache = new ConcurrentHashMap<>();

        final String name;
        final List<Field> columns = new ArrayList<>();
        Field id;
        boolean autoIncrement;

        private TableInfo(Class<?> entityType) {
            Table table = entityType.getAnnotation(Table.class);
            name = table != null ? table.name() : entityType.getName().replace('.', '_');
            Set<String> names = new HashSet<>();
            Field namedId = null;
            // 子类字段优先，同名的父类字段跳过
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class)
                            || !isColumnType(field.getType()) || !names.add(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (id == null && field.isAnnotationPresent(Id.class)) {
                        id = field;
                    }
                    if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedId = field;
                    }
                }
            }
            if (id == null) {
                id = namedId;
            }
            if (id != null) {
                Class<?> idType = id.getType();
                boolean integer = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
                autoIncrement = integer && !id.isAnnotationPresent(NoAutoIncrement.class);
            }
        }

        static TableInfo of(Class<?> entityType) {
            TableInfo info = cache.get(entityType);
            if (info == null) {
                info = new TableInfo(entityType);
                cache.put(entityType, info);
            }
            return info;
        }
    }
}
