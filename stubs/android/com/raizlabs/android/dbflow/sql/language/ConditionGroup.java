// Stand-in for the DBFlow library: conditions joined by AND.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    /**
     * Only AND joins exist in this stub, while DBFlow's group can also join conditions with OR.
     */
    public ConditionGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append("(");
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                queryBuilder.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(queryBuilder);
        }
        queryBuilder.append(")");
    }
}
