/*
 * Stand-in for the host's operation that changes a field: an add of a field that exists.
 */
package com.obvezo.framework.common.extension.data;

public interface ModifyField extends AddField {
}
