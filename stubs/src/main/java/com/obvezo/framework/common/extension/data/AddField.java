/*
 * Stand-in for the host's operation that adds a field.
 */
package com.obvezo.framework.common.extension.data;

import com.obvezo.framework.common.data.Field;

public interface AddField extends DataModelOperation {

    String getFieldName();

    Field getField();
}
