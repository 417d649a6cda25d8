/*
 * Stand-in for the host's operation that removes a field.
 */
package com.obvezo.framework.common.extension.data;

public interface RemoveField extends DataModelOperation {

    String getFieldName();
}
