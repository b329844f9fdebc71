// Stand-in for the DBFlow library: DELETE of rows.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
