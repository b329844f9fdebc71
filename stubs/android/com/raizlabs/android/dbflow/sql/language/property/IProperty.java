// Stand-in for the DBFlow library: a column of a table as it is written in a query.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    String getQuery();
}
