/*
 * Stand-in for the host's data model: the given fields in order, with no groups. It is also the
 * provider of itself.
 */
package com.obvezo.core.datamodel;

import com.obvezo.core.util.FieldListSorter;
import com.obvezo.framework.common.ExtendedValue;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelListener;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldGroup;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultDataModel implements DataModel, DataModelProvider {

    private final List<Field> fields = new ArrayList<Field>();
    private final Map<ExtendedValue, Object> extendedValues = new HashMap<ExtendedValue, Object>();

    public DefaultDataModel(List<? extends Field> fields) {
        this.fields.addAll(fields);
    }

    public int getFieldCount() {
        return fields.size();
    }

    public String getFieldName(int index) {
        return index >= 0 && index < fields.size() ? fields.get(index).getFieldName() : null;
    }

    public Field getField(String fieldName) {
        for (Field field : fields) {
            if (field.getFieldName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    public boolean containsField(String fieldName) {
        return getField(fieldName) != null;
    }

    public Iterator<Field> fieldIterator(FieldSortMode sortMode, FieldSortDirection direction, boolean showLabels) {
        return new FieldListSorter().fieldIterator(this, fields, sortMode, direction, showLabels);
    }

    public int getFieldGroupCount() {
        return 0;
    }

    public FieldGroup getFieldGroup(int index) {
        return null;
    }

    public boolean containsExtendedValue(ExtendedValue key) {
        return extendedValues.containsKey(key);
    }

    public Object getExtendedValue(ExtendedValue key) {
        return extendedValues.get(key);
    }

    public void setExtendedValue(ExtendedValue key, Object value) {
        extendedValues.put(key, value);
    }

    public Iterator<ExtendedValue> extendedValueTypes() {
        return extendedValues.keySet().iterator();
    }

    public DataModel getDataModel() {
        return this;
    }

    public void addDataModelListener(DataModelListener listener) {
    }

    public void removeDataModelListener(DataModelListener listener) {
    }
}
