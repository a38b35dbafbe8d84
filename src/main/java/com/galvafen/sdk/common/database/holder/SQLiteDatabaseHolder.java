/*
 * Keeps one SQLiteOpenHelper for the SDK database and a list of table classes. Tables are created
 * in onOpen rather than onCreate, so a class registered after the database file first existed
 * still gets its table the next time the database is opened. CREATE TABLE IF NOT EXISTS makes
 * repeat opens harmless. A table exists on a given open only if registerTable ran before that
 * open.
 */
package com.galvafen.sdk.common.database.holder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的本地数据库。注册的表类在数据库打开时按类名建表，每个实例字段一列。
 */
public class SQLiteDatabaseHolder {
    private static final String DB_NAME = "galvafen_sdk.db";
    private static final SQLiteDatabaseHolder INSTANCE = new SQLiteDatabaseHolder();

    private final List<Class<?>> tables = new ArrayList<>();
    /**
     * Null until init. Later init calls return early, so the first context's application context
     * is the one kept.
     */
    private SQLiteOpenHelper helper;

    public static SQLiteDatabaseHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 只创建 helper，数据库在首次使用时才打开。
     */
    public synchronized void init(Context context) {
        if (helper != null) {
            return;
        }
        // Version 1 with empty onCreate and onUpgrade, so the schema comes only from onOpen. A
        // field added to a class later does not become a column in a table that already exists.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                // Locks the holder so registerTable cannot change the list while it is being
                // iterated.
                synchronized (SQLiteDatabaseHolder.this) {
                    for (Class<?> table : tables) {
                        createTable(db, table);
                    }
                }
            }
        };
    }

    public synchronized void registerTable(Class<?> table) {
        // Duplicates are ignored, so each class yields one CREATE statement per open.
        if (!tables.contains(table)) {
            tables.add(table);
        }
    }

    private static void createTable(SQLiteDatabase db, Class<?> table) {
        // The table name is the simple class name, so two classes with the same simple name in
        // different packages map to one table.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table.getSimpleName()
                + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        // Every non-static field becomes a TEXT column whatever its Java type, in the order
        // getDeclaredFields returns. For example, fields id and name on class X give: CREATE TABLE
        // IF NOT EXISTS "X" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "id" TEXT, "name" TEXT).
        for (Field field : table.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                sql.append(", \"").append(field.getName()).append("\" TEXT");
            }
        }
        db.execSQL(sql.append(")").toString());
    }
}
