// Stand-in for the DBFlow library: a named column of a model's table.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class BaseProperty implements IProperty {

    protected final Class<?> table;
    private final String columnName;

    public BaseProperty(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }
}
