/*
 * Registers four model classes with a single DBFlow database definition. The constructor maps each
 * model to this definition in the shared holder, then records it in the inherited model list, a
 * table-name lookup and a class-to-adapter map. Each table adapter gets the same holder and
 * definition. The overriding getters fix the name, version one, and every optional feature turned
 * off.
 */
package com.raizlabs.android.dbflow.config;

import com.example.gong.news.DBflowModel.JcljTabDBModel;
import com.example.gong.news.DBflowModel.JcljTabDBModel_Table;
import com.example.gong.news.DBflowModel.LikeDBModel;
import com.example.gong.news.DBflowModel.LikeDBModel_Table;
import com.example.gong.news.DBflowModel.NewsDBModel;
import com.example.gong.news.DBflowModel.NewsDBModel_Table;
import com.example.gong.news.DBflowModel.TabDBModel;
import com.example.gong.news.DBflowModel.TabDBModel_Table;
import com.example.gong.ldxfzd.database.TabDatabase;

public final class TabDatabaseTabDatabase_Database extends DatabaseDefinition {
  /**
   * All four models follow the same pattern: a holder entry first, then the three collections of
   * this definition. A model added in only one place is found by some lookups and not others.
   */
  public TabDatabaseTabDatabase_Database(DatabaseHolder holder) {

    holder.putDatabaseForTable(LikeDBModel.class, this);
    holder.putDatabaseForTable(NewsDBModel.class, this);
    holder.putDatabaseForTable(JcljTabDBModel.class, this);
    holder.putDatabaseForTable(TabDBModel.class, this);

    models.add(LikeDBModel.class);
    // The key is the table name string, which here equals the model's simple class name.
    modelTableNames.put("LikeDBModel", LikeDBModel.class);
    modelAdapters.put(LikeDBModel.class, new LikeDBModel_Table(holder, this));

    models.add(NewsDBModel.class);
    modelTableNames.put("NewsDBModel", NewsDBModel.class);
    modelAdapters.put(NewsDBModel.class, new NewsDBModel_Table(holder, this));

    models.add(JcljTabDBModel.class);
    modelTableNames.put("JcljTabDBModel", JcljTabDBModel.class);
    modelAdapters.put(JcljTabDBModel.class, new JcljTabDBModel_Table(holder, this));

    models.add(TabDBModel.class);
    modelTableNames.put("TabDBModel", TabDBModel.class);
    modelAdapters.put(TabDBModel.class, new TabDBModel_Table(holder, this));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return TabDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // DBFlow compares this with the version stored on the device to decide whether to upgrade.
    return 1;
  }

  @Override
  public final String getDatabaseName() {
    return "TabDatabase";
  }
}
