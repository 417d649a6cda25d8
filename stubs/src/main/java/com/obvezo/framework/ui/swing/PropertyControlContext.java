/*
 * Stand-in for the host's dialog as a property control sees it.
 */
package com.obvezo.framework.ui.swing;

public interface PropertyControlContext {

    ExtensionObjectSwingUI getExtensionObjectUI();

    /** Tells the dialog that the control of the property changed its value. */
    void notifyControlValueChanged(String propertyName);
}
