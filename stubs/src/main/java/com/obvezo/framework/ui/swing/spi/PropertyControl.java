/*
 * Stand-in for the host's interface of a custom control that edits one property in a dialog.
 */
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.swing.PropertyControlContext;

import javax.swing.JComponent;

public interface PropertyControl {

    void initControl(String propertyName, Properties properties, PropertyControlContext context);

    JComponent getUIComponent();

    Object getControlValue();

    void setControlValue(Object value);

    boolean isControlEnabled();

    void setControlEnabled(boolean enabled);

    void dataModelUpdated(DataModel dataModel);

    void disposeControl();
}
