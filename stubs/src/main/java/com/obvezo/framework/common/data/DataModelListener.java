/*
 * Stand-in for the host's listener to a data model provider.
 */
package com.obvezo.framework.common.data;

public interface DataModelListener {
}
