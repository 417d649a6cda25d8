/*
 * Stand-in for the host's Swing helpers.
 */
package com.obvezo.ui.swing;

import com.obvezo.framework.ui.swing.SwingResourceProvider;

import java.awt.Insets;

import javax.swing.JButton;

public class UIUtilities {

    private static final UIUtilities INSTANCE = new UIUtilities();

    public static UIUtilities getInstance() {
        return INSTANCE;
    }

    /** Text from the provider's key, tooltip from key + ".tooltip". */
    public void configureButton(JButton button, String key, SwingResourceProvider provider) {
        button.setText(provider.getString(key));
        button.setToolTipText(provider.getString(key + ".tooltip"));
    }

    public void makeButtonCompact(JButton button) {
        button.setMargin(new Insets(1, 2, 1, 2));
    }
}
