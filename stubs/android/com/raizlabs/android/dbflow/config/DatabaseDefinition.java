// Stand-in for the DBFlow library: one SQLite database, its tables and their adapters.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {

    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();

    private DatabaseWrapper database;

    /**
     * This stub reads none of these settings, while DBFlow acts on them when it opens the
     * database.
     */
    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    public ModelAdapter getModelAdapterForTable(Class<?> table) {
        return modelAdapters.get(table);
    }

    /** Opens the database file, creating every table from its adapter on first use. */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.getContext(),
                    getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (Class<?> model : models) {
                        db.execSQL(modelAdapters.get(model).getCreationQuery());
                    }
                }

                // Upgrades are ignored here, so a higher version leaves the tables as they were,
                // while DBFlow runs the database's migrations.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            database = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return database;
    }

    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper wrapper = getWritableDatabase();
        wrapper.beginTransaction();
        try {
            transaction.execute(wrapper);
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }
}
