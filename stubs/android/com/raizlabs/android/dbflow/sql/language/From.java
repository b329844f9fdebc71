// Stand-in for the DBFlow library: a statement on one model's table.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class From<T> {

    final String statement;
    final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public List<T> queryList() {
        return where().queryList();
    }
}
