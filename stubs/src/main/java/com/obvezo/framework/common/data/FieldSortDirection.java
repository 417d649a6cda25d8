/*
 * Stand-in for the host's field sort directions.
 */
package com.obvezo.framework.common.data;

public enum FieldSortDirection {
    ascending, descending
}
