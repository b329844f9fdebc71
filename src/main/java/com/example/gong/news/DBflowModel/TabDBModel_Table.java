/*
 * Maps TabDBModel channel objects to and from the TabDBModel SQLite table for DBFlow. It provides
 * column properties for queries, SQL for creating the table and inserting rows, binding of fields
 * into ContentValues or statement placeholders, and loading a cursor row into a model. The plain
 * insert path leaves out the auto-increment id, which updateAutoIncrement writes back afterwards.
 * bindToContentValues and bindToStatement add the id ahead of the other five columns. Both Boolean
 * flags, newsChannelSelect and newsChannelFixed, share one BooleanConverter taken from the
 * DatabaseHolder in the constructor.
 */
package com.example.gong.news.DBflowModel;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class TabDBModel_Table extends ModelAdapter<TabDBModel> {

  
  public static final IntProperty id = new IntProperty(TabDBModel.class, "id");
  
  public static final Property<String> newsChannelId = new Property<String>(TabDBModel.class, "newsChannelId");
  
  public static final Property<String> newsChannelName = new Property<String>(TabDBModel.class, "newsChannelName");
  
  /**
   * Each flag is stored as an Integer and exposed as a Boolean. The converter is fetched lazily
   * from the adapter FlowManager holds for the model class, so the cast only succeeds once that
   * adapter is this class and has been constructed.
   */
  public static final TypeConvertedProperty<Integer, Boolean> newsChannelSelect = new TypeConvertedProperty<Integer, Boolean>(TabDBModel.class, "newsChannelSelect", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((TabDBModel_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });
  
  public static final TypeConvertedProperty<Integer, Boolean> newsChannelFixed = new TypeConvertedProperty<Integer, Boolean>(TabDBModel.class, "newsChannelFixed", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((TabDBModel_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });
  
  public static final IntProperty newsindex = new IntProperty(TabDBModel.class, "newsindex");

  /**
   * Order follows the table's column order: id, then the five columns the insert path binds.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,newsChannelId,newsChannelName,newsChannelSelect,newsChannelFixed,newsindex};

  /**
   * One instance serves both flag columns in every bind and load step. The constructor casts the
   * holder's Boolean converter to BooleanConverter, so a different registered type fails there.
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  public TabDBModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterBooleanConverter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<TabDBModel> getModelClass() {
    return TabDBModel.class;
  }

  @Override
  public final String getTableName() {
    return "`TabDBModel`";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // quoteIfNeeded makes id and `id` equivalent. A name that is not a column of this table throws
    // IllegalArgumentException.
    final String columnQ = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnQ) {
      case "`id`": {
        return id;
      }
      case "`newsChannelId`": {
        return newsChannelId;
      }
      case "`newsChannelName`": {
        return newsChannelName;
      }
      case "`newsChannelSelect`": {
        return newsChannelSelect;
      }
      case "`newsChannelFixed`": {
        return newsChannelFixed;
      }
      case "`newsindex`": {
        return newsindex;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
}

  @Override
  public final void updateAutoIncrement(TabDBModel model, Number id) {
    // Stores the row id produced by an insert, narrowed to the int field through intValue.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(TabDBModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, TabDBModel model) {
    // id is omitted so SQLite assigns it through AUTOINCREMENT. Null strings are written as SQL
    // NULL.
    contentValues.put("newsChannelId", model.newsChannelId != null ? model.newsChannelId : null);
    contentValues.put("newsChannelName", model.newsChannelName != null ? model.newsChannelName : null);
    // A null flag skips the converter and stays null, so the column holds NULL rather than a
    // converted value.
    Integer refnewsChannelSelect = null;
    if (model.newsChannelSelect != null) {
      refnewsChannelSelect = global_typeConverterBooleanConverter.getDBValue(model.newsChannelSelect);
    }
    contentValues.put("newsChannelSelect", refnewsChannelSelect != null ? refnewsChannelSelect : null);
    Integer refnewsChannelFixed = null;
    if (model.newsChannelFixed != null) {
      refnewsChannelFixed = global_typeConverterBooleanConverter.getDBValue(model.newsChannelFixed);
    }
    contentValues.put("newsChannelFixed", refnewsChannelFixed != null ? refnewsChannelFixed : null);
    // newsindex is a primitive int, so it is always written and an unset model stores 0.
    contentValues.put("newsindex", model.newsindex);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, TabDBModel model) {
    // Adds the explicit id to the insert values, for writes where the row key is already known.
    contentValues.put("id", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, TabDBModel model, int position) {
    if (model.newsChannelId != null) {
      sqLiteStatement.bindString(1 + position, model.newsChannelId);
    } else {
      sqLiteStatement.bindNull(1 + position);
    }
    if (model.newsChannelName != null) {
      sqLiteStatement.bindString(2 + position, model.newsChannelName);
    } else {
      sqLiteStatement.bindNull(2 + position);
    }
    // Each flag is converted only when non-null, and is bound with bindLong or, if null, bindNull.
    Integer refnewsChannelSelect = null;
    if (model.newsChannelSelect != null) {
      refnewsChannelSelect = global_typeConverterBooleanConverter.getDBValue(model.newsChannelSelect);
    }
    if (refnewsChannelSelect != null) {
      sqLiteStatement.bindLong(3 + position, refnewsChannelSelect);
    } else {
      sqLiteStatement.bindNull(3 + position);
    }
    Integer refnewsChannelFixed = null;
    if (model.newsChannelFixed != null) {
      refnewsChannelFixed = global_typeConverterBooleanConverter.getDBValue(model.newsChannelFixed);
    }
    if (refnewsChannelFixed != null) {
      sqLiteStatement.bindLong(4 + position, refnewsChannelFixed);
    } else {
      sqLiteStatement.bindNull(4 + position);
    }
    // No null branch here, because newsindex is a primitive int.
    sqLiteStatement.bindLong(5 + position, model.newsindex);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, TabDBModel model) {
    // Index 1 takes id, the first column of getCompiledStatementQuery, so the other values shift
    // by one.
    sqLiteStatement.bindLong(1 , model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Placeholder order must match bindToInsertStatement: newsChannelId, newsChannelName,
    // newsChannelSelect, newsChannelFixed, newsindex.
    return "INSERT INTO `TabDBModel`(`newsChannelId`,`newsChannelName`,`newsChannelSelect`,`newsChannelFixed`,`newsindex`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TabDBModel`(`id`,`newsChannelId`,`newsChannelName`,`newsChannelSelect`,`newsChannelFixed`,`newsindex`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Both flags are declared INTEGER because they pass through the converter before binding.
    return "CREATE TABLE IF NOT EXISTS `TabDBModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`newsChannelId` TEXT,`newsChannelName` TEXT,`newsChannelSelect` INTEGER,`newsChannelFixed` INTEGER,`newsindex` INTEGER);";
}

  @Override
  public final void loadFromCursor(Cursor cursor, TabDBModel model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_newsChannelId = cursor.getColumnIndex("newsChannelId");
    if(index_newsChannelId != -1 && !cursor.isNull(index_newsChannelId)) {
      model.newsChannelId = cursor.getString(index_newsChannelId);
    } else {
      model.newsChannelId = null;
    }
    int index_newsChannelName = cursor.getColumnIndex("newsChannelName");
    if(index_newsChannelName != -1 && !cursor.isNull(index_newsChannelName)) {
      model.newsChannelName = cursor.getString(index_newsChannelName);
    } else {
      model.newsChannelName = null;
    }
    int index_newsChannelSelect = cursor.getColumnIndex("newsChannelSelect");
    if(index_newsChannelSelect != -1 && !cursor.isNull(index_newsChannelSelect)) {
      model.newsChannelSelect = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_newsChannelSelect));
    } else {
      model.newsChannelSelect = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_newsChannelFixed = cursor.getColumnIndex("newsChannelFixed");
    if(index_newsChannelFixed != -1 && !cursor.isNull(index_newsChannelFixed)) {
      model.newsChannelFixed = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_newsChannelFixed));
    } else {
      model.newsChannelFixed = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_newsindex = cursor.getColumnIndex("newsindex");
    if(index_newsindex != -1 && !cursor.isNull(index_newsindex)) {
      model.newsindex = cursor.getInt(index_newsindex);
    } else {
      model.newsindex = 0;
    }
  }

  @Override
  public final boolean exists(TabDBModel model, DatabaseWrapper wrapper) {
    // A non-positive id, such as the 0 of an unsaved model, returns false without querying.
    // Otherwise a count on the primary key decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(TabDBModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TabDBModel model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only id forms the key, so two rows with the same newsChannelId are still distinct.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final TabDBModel newInstance() {
    return new TabDBModel();
  }
}
