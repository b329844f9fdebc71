package com.example.gong.ldxfzd.database;

/**
 * The app's database of channels, bookmarks and likes (TabDatabaseTabDatabase_Database).
 */
public class TabDatabase {
}
