// Stand-in for the DBFlow library: entry point of the query language.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select("SELECT *");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }
}
