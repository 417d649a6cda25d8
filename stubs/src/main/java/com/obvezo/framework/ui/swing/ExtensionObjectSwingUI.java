/*
 * Stand-in for the host's dialog of an extension object, as its UI peer sees it: the controls by
 * property name, their values and the plug-in's resources.
 */
package com.obvezo.framework.ui.swing;

import com.obvezo.framework.ui.swing.spi.PropertyControl;

public interface ExtensionObjectSwingUI {

    PropertyControl getPropertyControl(String propertyName);

    Object getControlValue(String propertyName);

    SwingResourceProvider getSwingResourceProvider();
}
