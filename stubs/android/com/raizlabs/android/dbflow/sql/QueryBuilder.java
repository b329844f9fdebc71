// Stand-in for the DBFlow library: builds SQL text with its bound values kept apart as parameters.
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

    private final StringBuilder query = new StringBuilder();
    /**
     * This stub keeps values apart as bound parameters, while DBFlow writes them into the SQL text
     * as escaped literals.
     */
    private final List<Object> args = new ArrayList<>();

    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") && name.endsWith("`") ? name : "`" + name + "`";
    }

    public QueryBuilder append(Object text) {
        query.append(text);
        return this;
    }

    /** Appends a placeholder bound to value; null is written as NULL, as DBFlow writes it. */
    public QueryBuilder appendValue(Object value) {
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(value);
        }
        return this;
    }

    public String[] getStringArgs() {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }

    public Object[] getArgs() {
        return args.toArray();
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
