// Stand-in for the DBFlow library: "column = value", the value bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Operator implements SQLOperator {

    private final IProperty column;
    private final Object value;

    public Operator(IProperty column, Object value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        // Only equality is written in this stub, while DBFlow's Operator can also write other
        // comparisons.
        queryBuilder.append(column.getQuery()).append("=").appendValue(value);
    }
}
