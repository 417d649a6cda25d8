/*
 * Stand-in for the host's field structures: a single value or a list of values.
 */
package com.obvezo.framework.common.data;

public enum StructureType {
    primitive, list
}
