// Stand-in for the DBFlow library: the conditions and order of a statement, and its execution.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    /** Runs a statement off the calling thread. */
    public class AsyncQuery {
        /**
         * Each call starts its own thread here, so two statements sent this way can run in either
         * order, and no result or error is reported back; DBFlow runs them through the database's
         * transaction queue and can report to callbacks.
         */
        public void execute() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    query();
                }
            }).start();
        }
    }

    private final From<T> from;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private final List<String> orders = new ArrayList<>();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getInstanceAdapter(from.table);
        QueryBuilder query = build();
        Cursor cursor = database().rawQuery(query.toString(), query.getStringArgs());
        List<T> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public T querySingle() {
        // This stub loads every matching row and keeps the first, while DBFlow limits the query to
        // one row.
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    /** For a count statement: whether the count is above 0. */
    public boolean hasData(DatabaseWrapper wrapper) {
        QueryBuilder query = build();
        Cursor cursor = wrapper.rawQuery(query.toString(), query.getStringArgs());
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** Executes a statement that returns no rows (DELETE). */
    public void query() {
        QueryBuilder query = build();
        database().execSQL(query.toString(), query.getArgs());
    }

    public AsyncQuery async() {
        return new AsyncQuery();
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
    }

    private QueryBuilder build() {
        QueryBuilder query = new QueryBuilder().append(from.statement).append(" FROM ")
                .append(FlowManager.getInstanceAdapter(from.table).getTableName());
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query);
        }
        for (int i = 0; i < orders.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orders.get(i));
        }
        return query;
    }
}
