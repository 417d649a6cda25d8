/*
 * Stand-in for the host's manager of a dialog's controls: the data model flowing into the node,
 * and each property's value as its control holds it, or as the node holds it when no control
 * edits it.
 */
package com.obvezo.ui.common.control;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.ui.swing.spi.PropertyControl;

import java.util.Map;

public class ControlManager {

    private final FeatureImpl feature;
    private final Map<String, PropertyControl> controls;

    public ControlManager(FeatureImpl feature, Map<String, PropertyControl> controls) {
        this.feature = feature;
        this.controls = controls;
    }

    public DataModelProvider getDataModelProvider() {
        return feature.getInputDataModelProvider();
    }

    public Object getControlValue(String propertyName) {
        PropertyControl control = controls.get(propertyName);
        return control != null ? control.getControlValue() : feature.getProperty(propertyName);
    }
}
