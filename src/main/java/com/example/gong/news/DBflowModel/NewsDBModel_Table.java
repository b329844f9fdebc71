/*
 * Maps NewsDBModel objects to and from the NewsDBModel SQLite table for DBFlow. It provides column
 * properties for building queries, SQL text for creating the table and inserting rows, binding of
 * model fields into ContentValues or statement placeholders, and reading a cursor row back into a
 * model. The plain insert path leaves out the auto-increment id, and the new id is written back
 * through updateAutoIncrement. bindToContentValues and bindToStatement put the id ahead of the
 * other five columns. The Boolean isText field goes through one BooleanConverter, taken from the
 * DatabaseHolder in the constructor, which every bind and load method uses.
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

public final class NewsDBModel_Table extends ModelAdapter<NewsDBModel> {

  
  public static final IntProperty id = new IntProperty(NewsDBModel.class, "id");
  
  public static final Property<String> newsId = new Property<String>(NewsDBModel.class, "newsId");
  
  public static final Property<String> newsUrl = new Property<String>(NewsDBModel.class, "newsUrl");
  
  /**
   * isText is stored as an Integer but exposed as a Boolean. The converter is looked up lazily
   * through the adapter FlowManager holds for the model class, so the cast only succeeds once that
   * adapter is this class and has been constructed.
   */
  public static final TypeConvertedProperty<Integer, Boolean> isText = new TypeConvertedProperty<Integer, Boolean>(NewsDBModel.class, "isText", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((NewsDBModel_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });
  
  public static final Property<String> videoUrl = new Property<String>(NewsDBModel.class, "videoUrl");
  
  public static final Property<String> posterUrl = new Property<String>(NewsDBModel.class, "posterUrl");

  /**
   * Order follows the table's column order: id first, then the five columns bound by the insert
   * path.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,newsId,newsUrl,isText,videoUrl,posterUrl};

  /**
   * Every bind and load step for isText uses this converter. It must be a BooleanConverter,
   * because the constructor casts whatever the holder registered for Boolean.
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  public NewsDBModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterBooleanConverter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<NewsDBModel> getModelClass() {
    return NewsDBModel.class;
  }

  @Override
  public final String getTableName() {
    return "`NewsDBModel`";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // quoteIfNeeded lets callers pass either id or `id`, and both reach the same case. Any name
    // that is not a column of this table throws IllegalArgumentException.
    final String columnQ = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnQ) {
      case "`id`": {
        return id;
      }
      case "`newsId`": {
        return newsId;
      }
      case "`newsUrl`": {
        return newsUrl;
      }
      case "`isText`": {
        return isText;
      }
      case "`videoUrl`": {
        return videoUrl;
      }
      case "`posterUrl`": {
        return posterUrl;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
}

  @Override
  public final void updateAutoIncrement(NewsDBModel model, Number id) {
    // Receives the row id produced by an insert and narrows it to the int field through intValue.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(NewsDBModel model) {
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
  public final void bindToInsertValues(ContentValues contentValues, NewsDBModel model) {
    // id is left out here, so SQLite assigns it through AUTOINCREMENT. Null strings are put as
    // null, which writes SQL NULL.
    contentValues.put("newsId", model.newsId != null ? model.newsId : null);
    contentValues.put("newsUrl", model.newsUrl != null ? model.newsUrl : null);
    // A null isText skips the converter and stays null, so the column holds NULL.
    Integer refisText = null;
    if (model.isText != null) {
      refisText = global_typeConverterBooleanConverter.getDBValue(model.isText);
    }
    contentValues.put("isText", refisText != null ? refisText : null);
    contentValues.put("videoUrl", model.videoUrl != null ? model.videoUrl : null);
    contentValues.put("posterUrl", model.posterUrl != null ? model.posterUrl : null);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, NewsDBModel model) {
    // Puts the same values as the insert path plus the explicit id, for writes where the row key
    // is already known.
    contentValues.put("id", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, NewsDBModel model, int position) {
    // position shifts every placeholder index. With 0, the five values fill indexes 1 to 5 of
    // getInsertStatementQuery. With 1, as bindToStatement passes, newsId lands on 2 and posterUrl
    // on 6.
    if (model.newsId != null) {
      sqLiteStatement.bindString(1 + position, model.newsId);
    } else {
      sqLiteStatement.bindNull(1 + position);
    }
    if (model.newsUrl != null) {
      sqLiteStatement.bindString(2 + position, model.newsUrl);
    } else {
      sqLiteStatement.bindNull(2 + position);
    }
    Integer refisText = null;
    if (model.isText != null) {
      refisText = global_typeConverterBooleanConverter.getDBValue(model.isText);
    }
    if (refisText != null) {
      sqLiteStatement.bindLong(3 + position, refisText);
    } else {
      sqLiteStatement.bindNull(3 + position);
    }
    if (model.videoUrl != null) {
      sqLiteStatement.bindString(4 + position, model.videoUrl);
    } else {
      sqLiteStatement.bindNull(4 + position);
    }
    if (model.posterUrl != null) {
      sqLiteStatement.bindString(5 + position, model.posterUrl);
    } else {
      sqLiteStatement.bindNull(5 + position);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, NewsDBModel model) {
    // Index 1 takes id, matching the first column of getCompiledStatementQuery, so the remaining
    // values are bound one place later.
    sqLiteStatement.bindLong(1 , model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Placeholder order must match bindToInsertStatement: newsId, newsUrl, isText, videoUrl,
    // posterUrl.
    return "INSERT INTO `NewsDBModel`(`newsId`,`newsUrl`,`isText`,`videoUrl`,`posterUrl`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `NewsDBModel`(`id`,`newsId`,`newsUrl`,`isText`,`videoUrl`,`posterUrl`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `NewsDBModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`newsId` TEXT,`newsUrl` TEXT,`isText` INTEGER,`videoUrl` TEXT,`posterUrl` TEXT);";
}

  @Override
  public final void loadFromCursor(Cursor cursor, NewsDBModel model) {
    // Each column is looked up by name. If the cursor lacks it (index -1) or holds SQL NULL, the
    // field gets a default: 0 for id, null for strings, and the converter's result for null for
    // isText. A cursor that projects only some columns therefore still loads without error.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_newsId = cursor.getColumnIndex("newsId");
    if(index_newsId != -1 && !cursor.isNull(index_newsId)) {
      model.newsId = cursor.getString(index_newsId);
    } else {
      model.newsId = null;
    }
    int index_newsUrl = cursor.getColumnIndex("newsUrl");
    if(index_newsUrl != -1 && !cursor.isNull(index_newsUrl)) {
      model.newsUrl = cursor.getString(index_newsUrl);
    } else {
      model.newsUrl = null;
    }
    int index_isText = cursor.getColumnIndex("isText");
    if(index_isText != -1 && !cursor.isNull(index_isText)) {
      model.isText = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_isText));
    } else {
      model.isText = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_videoUrl = cursor.getColumnIndex("videoUrl");
    if(index_videoUrl != -1 && !cursor.isNull(index_videoUrl)) {
      model.videoUrl = cursor.getString(index_videoUrl);
    } else {
      model.videoUrl = null;
    }
    int index_posterUrl = cursor.getColumnIndex("posterUrl");
    if(index_posterUrl != -1 && !cursor.isNull(index_posterUrl)) {
      model.posterUrl = cursor.getString(index_posterUrl);
    } else {
      model.posterUrl = null;
    }
  }

  @Override
  public final boolean exists(NewsDBModel model, DatabaseWrapper wrapper) {
    // An id of 0 or less, such as the default of an unsaved model, returns false before any query
    // runs. Otherwise a count query on the primary key decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(NewsDBModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(NewsDBModel model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The key is id alone, so rows are matched only by their auto-increment value.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final NewsDBModel newInstance() {
    return new NewsDBModel();
  }
}
