// Stand-in for the DBFlow library: the generated holder fills it with converters and databases.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {

    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseForClass = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    /**
     * DBFlow also maps the database name to the definition; this stub does not.
     */
    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
        databaseForClass.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }
}
