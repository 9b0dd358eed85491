/*
 * Stands in for xUtils (org.xutils.DbManager): stores objects of @Table classes in Android's
 * SQLite, a column per @Column field; the table is made on first use.
 */
package org.xutils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.xutils.common.util.IOUtil;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbManager {
    private final DaoConfig config;
    private final Set<Class<?>> madeTables = new HashSet<>();
    private SQLiteDatabase db;
    private File dbFile;

    DbManager(DaoConfig config) {
        this.config = config;
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, entityType);
    }

    /** Inserts the object, or replaces the row of its id; an autoGen id of 0 is filled in. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            SQLiteDatabase db = open(type);
            Field id = idOf(type);
            boolean newId = id != null && id.getAnnotation(Column.class).autoGen()
                    && ((Number) id.get(entity)).longValue() == 0;
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Object> values = new ArrayList<>();
            for (Field field : columnsOf(type)) {
                if (newId && field.equals(id)) {
                    continue;
                }
                names.append(names.length() > 0 ? "," : "").append(quote(field));
                marks.append(marks.length() > 0 ? ",?" : "?");
                values.add(field.get(entity));
            }
            SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO \""
                    + tableOf(type) + "\" (" + names + ") VALUES (" + marks + ")");
            try {
                bind(statement, values);
                long rowId = statement.executeInsert();
                if (newId) {
                    if (id.getType() == int.class || id.getType() == Integer.class) {
                        id.set(entity, (int) rowId);
                    } else {
                        id.set(entity, rowId);
                    }
                }
            } finally {
                statement.close();
            }
        } catch (Exception ex) {
            throw new DbException(ex);
        }
    }

    /** Deletes the rows of the class's table that match; returns how many went. */
    public synchronized int delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            SQLiteStatement statement = open(entityType).compileStatement("DELETE FROM \""
                    + tableOf(entityType) + "\"" + (where == null ? "" : " WHERE " + where));
            try {
                if (where != null) {
                    bind(statement, where.getArgs());
                }
                return statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (Exception ex) {
            throw new DbException(ex);
        }
    }

    synchronized <T> List<T> query(Class<T> type, WhereBuilder where, String orderBy, int limit)
            throws DbException {
        Cursor cursor = null;
        try {
            String[] args = null;
            if (where != null) {
                args = new String[where.getArgs().size()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = String.valueOf(where.getArgs().get(i));
                }
            }
            cursor = open(type).rawQuery("SELECT * FROM \"" + tableOf(type) + "\""
                    + (where == null ? "" : " WHERE " + where)
                    + (orderBy == null ? "" : " ORDER BY " + orderBy)
                    + (limit > 0 ? " LIMIT " + limit : ""), args);
            List<T> result = new ArrayList<>();
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : columnsOf(type)) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (Exception ex) {
            throw new DbException(ex);
        } finally {
            IOUtil.closeQuietly(cursor);
        }
    }

    /** Opens the database (again, if it was closed or its file removed) and makes the table. */
    private SQLiteDatabase open(Class<?> type) {
        if (db == null || !db.isOpen() || !dbFile.exists()) {
            IOUtil.closeQuietly(db);
            if (config.dbDir != null) {
                config.dbDir.mkdirs();
                dbFile = new File(config.dbDir, config.dbName);
                db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            } else {
                dbFile = x.app().getDatabasePath(config.dbName);
                db = x.app().openOrCreateDatabase(config.dbName, 0, null);
            }
            if (db.getVersion() != config.dbVersion) {
                db.setVersion(config.dbVersion);
            }
            madeTables.clear();
        }
        if (madeTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                    .append(tableOf(type)).append("\" (");
            List<Field> columns = columnsOf(type);
            for (int i = 0; i < columns.size(); i++) {
                Field field = columns.get(i);
                Column column = field.getAnnotation(Column.class);
                sql.append(i > 0 ? ", " : "").append(quote(field)).append(' ').append(sqlType(field.getType()));
                if (column.isId()) {
                    sql.append(column.autoGen() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static String tableOf(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    private static List<Field> columnsOf(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(Column.class) != null) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }
        return columns;
    }

    private static Field idOf(Class<?> type) {
        for (Field field : columnsOf(type)) {
            if (field.getAnnotation(Column.class).isId()) {
                return field;
            }
        }
        return null;
    }

    private static String quote(Field field) {
        return "\"" + field.getAnnotation(Column.class).name() + "\"";
    }

    /** The column kinds of the app's tables: int, long, float and String fields. */
    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class) {
            return "REAL";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        return "TEXT";
    }

    private static void bind(SQLiteStatement statement, List<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value == null) {
                statement.bindNull(i + 1);
            } else if (value instanceof Float) {
                statement.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(i + 1, ((Number) value).longValue());
            } else {
                statement.bindString(i + 1, value.toString());
            }
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }

    public static class DaoConfig {
        String dbName = "xUtils.db";
        File dbDir;
        int dbVersion = 1;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        /** Null keeps the database in the app's own database folder. */
        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }
    }

    /** A query on one table: where, orderBy, then findAll or findFirst. */
    public static class Selector<T> {
        private final DbManager db;
        private final Class<T> type;
        private WhereBuilder where;
        private String orderBy;

        Selector(DbManager db, Class<T> type) {
            this.db = db;
            this.type = type;
        }

        public Selector<T> where(String columnName, String op, Object value) {
            where = WhereBuilder.b().and(columnName, op, value);
            return this;
        }

        public Selector<T> orderBy(String columnName, boolean desc) {
            orderBy = (orderBy == null ? "" : orderBy + ", ") + "\"" + columnName + "\"" + (desc ? " DESC" : "");
            return this;
        }

        public List<T> findAll() throws DbException {
            return db.query(type, where, orderBy, -1);
        }

        public T findFirst() throws DbException {
            List<T> first = db.query(type, where, orderBy, 1);
            return first.isEmpty() ? null : first.get(0);
        }
    }
}
