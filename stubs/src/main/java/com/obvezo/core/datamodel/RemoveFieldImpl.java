/*
 * Stand-in for the host's operation that removes a field.
 */
package com.obvezo.core.datamodel;

import com.obvezo.framework.common.extension.data.RemoveField;

public class RemoveFieldImpl implements RemoveField {

    private final String fieldName;

    public RemoveFieldImpl(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
