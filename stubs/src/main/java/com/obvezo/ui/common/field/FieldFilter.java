/*
 * Stand-in for the host's test of which fields a field list shows.
 */
package com.obvezo.ui.common.field;

import com.obvezo.framework.common.data.Field;

public interface FieldFilter {

    boolean accept(Field field);
}
