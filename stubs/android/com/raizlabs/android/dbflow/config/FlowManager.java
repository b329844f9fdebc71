// Stand-in for the DBFlow library: loads the generated database holder and opens its databases.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static Context context;
    private static DatabaseHolder holder;

    public static void init(Context context) {
        FlowManager.context = context;
        try {
            holder = (DatabaseHolder) Class.forName(
                    "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The generated database holder could not be loaded", e);
        }
        for (DatabaseDefinition database : holder.databaseForClass.values()) {
            database.getWritableDatabase();
        }
    }

    static Context getContext() {
        return context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return holder.databaseForClass.get(databaseClass);
    }

    /**
     * A class that is not registered gives null here, unlike DBFlow, which throws
     * InvalidDBConfiguration.
     */
    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return holder.databaseForTable.get(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        return getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
    }
}
