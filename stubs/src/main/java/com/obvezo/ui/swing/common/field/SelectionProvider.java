/*
 * Stand-in for the host's source of which list values count as selected elsewhere.
 */
package com.obvezo.ui.swing.common.field;

public interface SelectionProvider {

    boolean isValueSelected(Object value);
}
