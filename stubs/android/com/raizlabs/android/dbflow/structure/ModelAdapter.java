// Stand-in for the DBFlow library: the generated *_Table classes implement it for their model.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class ModelAdapter<TModel> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    public abstract BaseProperty getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public abstract void bindToContentValues(ContentValues values, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, TModel model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(TModel model);

    public abstract TModel newInstance();

    /** Models without an auto-increment column keep no row id. */
    public void updateAutoIncrement(TModel model, Number id) {
    }

    public Number getAutoIncrementingId(TModel model) {
        // Returns null here, where DBFlow's adapter throws InvalidDBConfiguration when the model
        // has no auto-increment key.
        return null;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    public boolean save(TModel model) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        // An update that changes no row makes save return false here, while DBFlow's saver then
        // tries an insert.
        return exists(model, wrapper) ? update(model) : insert(model, wrapper) > -1;
    }

    public boolean update(TModel model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        QueryBuilder where = new QueryBuilder();
        getPrimaryConditionClause(model).appendConditionToQuery(where);
        return databaseDefinition.getWritableDatabase()
                .update(getTableName(), values, where.toString(), where.getStringArgs()) > 0;
    }

    private long insert(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }
}
