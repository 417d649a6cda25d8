/*
 * Stand-in for the host's data model: the fields that flow into a node.
 */
package com.obvezo.framework.common.data;

import com.obvezo.framework.common.ExtendedValue;

import java.util.Iterator;

public interface DataModel {

    int getFieldCount();

    String getFieldName(int index);

    Field getField(String fieldName);

    boolean containsField(String fieldName);

    Iterator<Field> fieldIterator(FieldSortMode sortMode, FieldSortDirection direction, boolean showLabels);

    int getFieldGroupCount();

    FieldGroup getFieldGroup(int index);

    boolean containsExtendedValue(ExtendedValue key);

    Object getExtendedValue(ExtendedValue key);

    void setExtendedValue(ExtendedValue key, Object value);

    Iterator<ExtendedValue> extendedValueTypes();
}
