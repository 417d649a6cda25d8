/*
 * Stand-in for the host's operation that renames a field.
 */
package com.obvezo.framework.common.extension.data;

public interface RenameField extends DataModelOperation {

    String getOldFieldName();

    String getNewFieldName();
}
