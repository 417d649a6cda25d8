/*
 * Stand-in for the host's key of an extended value of a field or data model.
 */
package com.obvezo.framework.common;

public interface ExtendedValue {
}
