/*
 * Stand-in for the host's helper bar above a field list: a plain, empty panel.
 */
package com.obvezo.ui.swing.common.field;

import com.obvezo.framework.ui.swing.SwingResourceProvider;

import javax.swing.JList;
import javax.swing.JPanel;

public class FieldListHelper extends JPanel {

    private static final long serialVersionUID = 1L;

    public FieldListHelper(JList<?> list, SwingResourceProvider provider) {
    }
}
