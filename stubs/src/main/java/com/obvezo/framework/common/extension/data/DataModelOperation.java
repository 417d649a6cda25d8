/*
 * Stand-in for the host's change to a data model that a node asks for.
 */
package com.obvezo.framework.common.extension.data;

public interface DataModelOperation {
}
