/*
 * Stand-in for the host's field orders: as in the data model, or by name (or label).
 */
package com.obvezo.framework.common.data;

public enum FieldSortMode {
    natural, alphabetic
}
