// Stand-in for the DBFlow library: a column holding values of type T.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Operator eq(T value) {
        return new Operator(this, value);
    }
}
