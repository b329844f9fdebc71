// Stand-in for the DBFlow library: an int column.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Operator eq(int value) {
        return new Operator(this, value);
    }
}
