/*
 * Maps JcljTabDBModel objects to the SQLite table `JcljTabDBModel` as a DBFlow ModelAdapter. The
 * static properties name the six columns for queries. The bind methods copy fields into
 * ContentValues or prepared statements, and loadFromCursor copies a row back. exists and
 * getPrimaryConditionClause look rows up by id. Both Boolean fields pass through one
 * BooleanConverter that the constructor takes from the DatabaseHolder.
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

public final class JcljTabDBModel_Table extends ModelAdapter<JcljTabDBModel> {
  /**
   * Column properties used to build typed conditions, such as id.eq(model.id) in
   * getPrimaryConditionClause; each name matches a column in getCreationQuery.
   */
  public static final IntProperty id = new IntProperty(JcljTabDBModel.class, "id");

  public static final Property<String> newsChannelId = new Property<String>(JcljTabDBModel.class, "newsChannelId");

  public static final Property<String> newsChannelName = new Property<String>(JcljTabDBModel.class, "newsChannelName");

  /**
   * Boolean column stored as INTEGER. The getter fetches the converter from the adapter instance
   * FlowManager has registered for the model class, because a static field cannot read the
   * instance field global_typeConverterBooleanConverter directly.
   */
  public static final TypeConvertedProperty<Integer, Boolean> newsChannelSelect = new TypeConvertedProperty<Integer, Boolean>((Class<JcljTabDBModel>)JcljTabDBModel.class, "newsChannelSelect", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        return ((JcljTabDBModel_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
      }
    });

  public static final TypeConvertedProperty<Integer, Boolean> newsChannelFixed = new TypeConvertedProperty<Integer, Boolean>((Class<JcljTabDBModel>)JcljTabDBModel.class, "newsChannelFixed", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        return ((JcljTabDBModel_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
      }
    });

  public static final IntProperty newsindex = new IntProperty(JcljTabDBModel.class, "newsindex");

  /**
   * The order is the table's column order, id first, the same order as the placeholders of
   * getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,newsChannelId,newsChannelName,newsChannelSelect,newsChannelFixed,newsindex};

  private final BooleanConverter global_typeConverterBooleanConverter;

  public JcljTabDBModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder returns the converter registered for Boolean; the cast expects a BooleanConverter
    // and fails with ClassCastException for any other type.
    global_typeConverterBooleanConverter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<JcljTabDBModel> getModelClass() {
    return JcljTabDBModel.class;
  }

  @Override
  public final String getTableName() {
    return "`JcljTabDBModel`";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Backticks are added when absent, so both id and `id` match the quoted cases below; any other
    // name, including another table's column, throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`newsChannelId`":
        return newsChannelId;
      case "`newsChannelName`":
        return newsChannelName;
      case "`newsChannelSelect`":
        return newsChannelSelect;
      case "`newsChannelFixed`":
        return newsChannelFixed;
      case "`newsindex`":
        return newsindex;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(JcljTabDBModel model, Number id) {
    // Receives the key SQLite assigned after an insert; intValue keeps only the low 32 bits, so a
    // key above Integer.MAX_VALUE would wrap.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(JcljTabDBModel model) {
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
  public final void bindToInsertValues(ContentValues values, JcljTabDBModel model) {
    // id is left out so SQLite's AUTOINCREMENT assigns it. Absent strings and Booleans are stored
    // as explicit nulls, while newsindex, a primitive int, is always stored, 0 by default.
    values.put("newsChannelId", model.newsChannelId != null ? model.newsChannelId : null);
    values.put("newsChannelName", model.newsChannelName != null ? model.newsChannelName : null);
    values.put("newsChannelSelect", model.newsChannelSelect != null ? global_typeConverterBooleanConverter.getDBValue(model.newsChannelSelect) : null);
    values.put("newsChannelFixed", model.newsChannelFixed != null ? global_typeConverterBooleanConverter.getDBValue(model.newsChannelFixed) : null);
    values.put("newsindex", model.newsindex);
  }

  @Override
  public final void bindToContentValues(ContentValues values, JcljTabDBModel model) {
    // Used for updates, where the row's id must be present so the stored key is kept; the other
    // five columns come from bindToInsertValues.
    values.put("id", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, JcljTabDBModel model,
      int start) {
    // Fills positions start+1 to start+5. With start 0 they fill the five placeholders of
    // getInsertStatementQuery; with start 1, as bindToStatement passes, they land on 2 to 6 after
    // id.
    if (model.newsChannelId != null) {
      statement.bindString(start + 1, model.newsChannelId);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.newsChannelName != null) {
      statement.bindString(start + 2, model.newsChannelName);
    } else {
      statement.bindNull(start + 2);
    }
    // A null Boolean skips the converter and binds SQL NULL; otherwise the converter's Integer is
    // bound as a long.
    Integer dbValueNewsChannelSelect = model.newsChannelSelect != null ? global_typeConverterBooleanConverter.getDBValue(model.newsChannelSelect) : null;
    if (dbValueNewsChannelSelect != null) {
      statement.bindLong(start + 3, dbValueNewsChannelSelect);
    } else {
      statement.bindNull(start + 3);
    }
    Integer dbValueNewsChannelFixed = model.newsChannelFixed != null ? global_typeConverterBooleanConverter.getDBValue(model.newsChannelFixed) : null;
    if (dbValueNewsChannelFixed != null) {
      statement.bindLong(start + 4, dbValueNewsChannelFixed);
    } else {
      statement.bindNull(start + 4);
    }
    statement.bindLong(start + 5, model.newsindex);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, JcljTabDBModel model) {
    // id takes position 1 of getCompiledStatementQuery, so the rest shift by one: id 7 with
    // newsindex 2 binds 7 at position 1 and 2 at position 6.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `JcljTabDBModel`(`newsChannelId`,`newsChannelName`,`newsChannelSelect`,`newsChannelFixed`,`newsindex`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `JcljTabDBModel`(`id`,`newsChannelId`,`newsChannelName`,`newsChannelSelect`,`newsChannelFixed`,`newsindex`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets the statement run when the table is already present; AUTOINCREMENT keeps
    // SQLite from reusing ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `JcljTabDBModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`newsChannelId` TEXT,`newsChannelName` TEXT,`newsChannelSelect` INTEGER,`newsChannelFixed` INTEGER,`newsindex` INTEGER);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, JcljTabDBModel model) {
    // getColumnIndex returns -1 when the query did not select a column. An absent column and a
    // NULL value both fall back to defaults: 0 for ints and null for strings.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_newsChannelId = cursor.getColumnIndex("newsChannelId");
    if (index_newsChannelId != -1 && !cursor.isNull(index_newsChannelId)) {
      model.newsChannelId = cursor.getString(index_newsChannelId);
    } else {
      model.newsChannelId = null;
    }
    int index_newsChannelName = cursor.getColumnIndex("newsChannelName");
    if (index_newsChannelName != -1 && !cursor.isNull(index_newsChannelName)) {
      model.newsChannelName = cursor.getString(index_newsChannelName);
    } else {
      model.newsChannelName = null;
    }
    int index_newsChannelSelect = cursor.getColumnIndex("newsChannelSelect");
    if (index_newsChannelSelect != -1 && !cursor.isNull(index_newsChannelSelect)) {
      model.newsChannelSelect = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_newsChannelSelect));
    } else {
      // A missing or NULL value is still handed to the converter, as null, rather than being
      // assigned directly.
      model.newsChannelSelect = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_newsChannelFixed = cursor.getColumnIndex("newsChannelFixed");
    if (index_newsChannelFixed != -1 && !cursor.isNull(index_newsChannelFixed)) {
      model.newsChannelFixed = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_newsChannelFixed));
    } else {
      model.newsChannelFixed = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_newsindex = cursor.getColumnIndex("newsindex");
    if (index_newsindex != -1 && !cursor.isNull(index_newsindex)) {
      model.newsindex = cursor.getInt(index_newsindex);
    } else {
      model.newsindex = 0;
    }
  }

  @Override
  public final boolean exists(JcljTabDBModel model, DatabaseWrapper wrapper) {
    // An id of 0, the default of an unsaved model and of loadFromCursor when id is absent, returns
    // false without a query; otherwise a count on the id condition decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(JcljTabDBModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(JcljTabDBModel model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Rows are identified only by id, so updates and deletes through this adapter match on it
    // alone.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final JcljTabDBModel newInstance() {
    return new JcljTabDBModel();
  }
}
