// Stand-in for the DBFlow library: a column whose model values (V) are stored converted (T).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class TypeConvertedProperty<T, V> extends Property<V> {

    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
                                 TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Operator eq(V value) {
        return new Operator(this, convertToDB ? getter.getTypeConverter(table).getDBValue(value) : value);
    }
}
