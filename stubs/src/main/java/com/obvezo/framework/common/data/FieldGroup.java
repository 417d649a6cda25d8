/*
 * Stand-in for the host's group of fields in a data model.
 */
package com.obvezo.framework.common.data;

public interface FieldGroup {
}
