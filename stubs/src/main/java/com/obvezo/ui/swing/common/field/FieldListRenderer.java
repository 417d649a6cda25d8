/*
 * Stand-in for the host's renderer of field names: a plain list renderer.
 */
package com.obvezo.ui.swing.common.field;

import com.obvezo.framework.ui.swing.SwingResourceProvider;

import javax.swing.DefaultListCellRenderer;

public class FieldListRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    public FieldListRenderer(SwingResourceProvider provider) {
    }
}
