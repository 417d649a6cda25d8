/*
 * Stand-in for the host's interface of a property control that shows its editing component and
 * the component its label belongs to.
 */
package com.obvezo.framework.ui.swing.spi;

import javax.swing.JComponent;

public interface AdvancedPropertyControl extends PropertyControl {

    JComponent getComponent();

    JComponent getLabeledComponent();
}
