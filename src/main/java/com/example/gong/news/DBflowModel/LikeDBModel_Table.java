/*
 * Maps LikeDBModel objects to the SQLite table `LikeDBModel`, keyed by the text column newsId
 * instead of an auto-increment id. The static properties name the three columns for queries. The
 * bind methods write fields into ContentValues or statements, and loadFromCursor reads a row back.
 * exists and getPrimaryConditionClause find rows by newsId. isLike is stored as INTEGER through
 * the BooleanConverter that the constructor takes from the DatabaseHolder.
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
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class LikeDBModel_Table extends ModelAdapter<LikeDBModel> {
  public static final Property<String> newsId = new Property<String>(LikeDBModel.class, "newsId");

  /**
   * The getter reaches the instance converter through the adapter FlowManager has registered for
   * LikeDBModel, because a static field cannot read it directly.
   */
  public static final TypeConvertedProperty<Integer, Boolean> isLike = new TypeConvertedProperty<Integer, Boolean>((Class<LikeDBModel>)LikeDBModel.class, "isLike", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        return ((LikeDBModel_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
      }
    });

  /**
   * type needs no converter; because it is an Integer it may be null, which a primitive int could
   * not be.
   */
  public static final Property<Integer> type = new Property<Integer>(LikeDBModel.class, "type");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{newsId,isLike,type};

  private final BooleanConverter global_typeConverterBooleanConverter;

  public LikeDBModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterBooleanConverter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<LikeDBModel> getModelClass() {
    return LikeDBModel.class;
  }

  @Override
  public final String getTableName() {
    return "`LikeDBModel`";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Backticks are added if missing, so newsId and `newsId` both match; any other name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`newsId`":
        return newsId;
      case "`isLike`":
        return isLike;
      case "`type`":
        return type;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LikeDBModel model) {
    values.put("newsId", model.newsId != null ? model.newsId : null);
    values.put("isLike", model.isLike != null ? global_typeConverterBooleanConverter.getDBValue(model.isLike) : null);
    // All three columns are written, newsId included; with no auto-increment key, the caller's
    // newsId becomes the row's key.
    values.put("type", model.type != null ? model.type : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, LikeDBModel model) {
    // Same values as an insert, since there is no database-assigned column to add for updates.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LikeDBModel model,
      int start) {
    if (model.newsId != null) {
      statement.bindString(start + 1, model.newsId);
    } else {
      statement.bindNull(start + 1);
    }
    Integer dbValueIsLike = model.isLike != null ? global_typeConverterBooleanConverter.getDBValue(model.isLike) : null;
    if (dbValueIsLike != null) {
      statement.bindLong(start + 2, dbValueIsLike);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.type != null) {
      statement.bindLong(start + 3, model.type);
    } else {
      statement.bindNull(start + 3);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, LikeDBModel model) {
    // Start 0 puts newsId, isLike and type at positions 1, 2 and 3. These match the three
    // placeholders of both insert queries, which are identical here.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `LikeDBModel`(`newsId`,`isLike`,`type`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LikeDBModel`(`newsId`,`isLike`,`type`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // newsId is the PRIMARY KEY, so a second row with an existing newsId conflicts with the stored
    // one instead of being added.
    return "CREATE TABLE IF NOT EXISTS `LikeDBModel`(`newsId` TEXT,`isLike` INTEGER,`type` INTEGER, PRIMARY KEY(`newsId`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, LikeDBModel model) {
    int index_newsId = cursor.getColumnIndex("newsId");
    if (index_newsId != -1 && !cursor.isNull(index_newsId)) {
      model.newsId = cursor.getString(index_newsId);
    } else {
      model.newsId = null;
    }
    int index_isLike = cursor.getColumnIndex("isLike");
    if (index_isLike != -1 && !cursor.isNull(index_isLike)) {
      model.isLike = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_isLike));
    } else {
      // A NULL or absent isLike is passed to the converter as null rather than assigned directly;
      // type below simply falls back to null.
      model.isLike = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_type = cursor.getColumnIndex("type");
    if (index_type != -1 && !cursor.isNull(index_type)) {
      model.type = cursor.getInt(index_type);
    } else {
      model.type = null;
    }
  }

  @Override
  public final boolean exists(LikeDBModel model, DatabaseWrapper wrapper) {
    // No key check comes before the query, so every call runs a count on newsId.
    return SQLite.selectCountOf()
    .from(LikeDBModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(LikeDBModel model) {
    ConditionGroup clause = ConditionGroup.clause();
    // A like row is identified only by newsId, so updates and deletes match on it alone.
    clause.and(newsId.eq(model.newsId));
    return clause;
  }

  @Override
  public final LikeDBModel newInstance() {
    return new LikeDBModel();
  }
}
