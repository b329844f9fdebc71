/*
 * Registers BooleanConverter for Boolean fields, then builds the TabDatabase definition with this
 * holder, so the converter is in place before the database is created.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;

/**
 * The app's database holder: the Boolean converter the tables use, and TabDatabase.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    typeConverters.put(Boolean.class, new BooleanConverter());
    new TabDatabaseTabDatabase_Database(this);
  }
}
