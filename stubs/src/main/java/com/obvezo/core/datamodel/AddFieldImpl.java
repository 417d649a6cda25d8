/*
 * Stand-in for the host's operation that adds a field, named by the given name.
 */
package com.obvezo.core.datamodel;

import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.extension.data.AddField;
import com.obvezo.framework.common.extension.data.FieldBase;

public class AddFieldImpl implements AddField {

    private final FieldBase field;

    public AddFieldImpl(String fieldName, FieldBase field) {
        field.setFieldName(fieldName);
        this.field = field;
    }

    public String getFieldName() {
        return field.getFieldName();
    }

    public Field getField() {
        return field;
    }
}
