/*
 * Stand-in for the host's control panel: a named panel that lays out its components on a grid.
 */
package com.obvezo.ui.swing.control;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DefaultControlPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public DefaultControlPanel(String name) {
        super(new GridBagLayout());
        setName(name);
    }

    public void addComponent(JComponent component, int gridx, int gridy, int width, int height, double weightx,
            double weighty, int fill, int anchor, Insets insets) {
        add(component, new GridBagConstraints(gridx, gridy, width, height, weightx, weighty, anchor, fill, insets, 0, 0));
    }
}
