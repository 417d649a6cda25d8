/*
 * Stand-in for the host's node dialog: it holds the node's controls by property name, creates
 * each control on its property with the node's value, attaches the UI peer, and sends the peer a
 * controlValueChanged event whenever a control tells it that its value changed.
 */
package com.obvezo.ui.swing.common;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.ui.common.control.ControlManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class SwingFeatureUI implements ExtensionObjectSwingUI, PropertyControlContext, ExtensionObjectSwingUIContext {

    private final FeatureImpl feature;
    private final SwingResourceProvider resourceProvider;
    private final Map<String, PropertyControl> controls = new LinkedHashMap<String, PropertyControl>();
    private final ControlManager controlManager;
    private ExtensionObjectSwingUIPeer peer;

    public SwingFeatureUI(FeatureImpl feature, SwingResourceProvider resourceProvider) {
        this.feature = feature;
        this.resourceProvider = resourceProvider;
        this.controlManager = new ControlManager(feature, controls);
    }

    /** Creates the control on the property and gives it the node's value. */
    public void addControl(String propertyName, PropertyControl control) {
        control.initControl(propertyName, feature.getProperties(), this);
        controls.put(propertyName, control);
        control.setControlValue(feature.getProperty(propertyName));
    }

    public void setPeer(ExtensionObjectSwingUIPeer peer) {
        this.peer = peer;
        peer.initSwingUI(this, feature.getProperties(), this);
    }

    /** Disposes the peer and the controls, as the host does when its dialog closes. */
    public void dispose() {
        if (peer != null) {
            peer.disposeSwingUI();
        }
        for (PropertyControl control : controls.values()) {
            control.disposeControl();
        }
    }

    public ExtensionObjectSwingUI getExtensionObjectUI() {
        return this;
    }

    public void notifyControlValueChanged(String propertyName) {
        if (peer != null) {
            peer.onSwingUIEvent(new SwingUIEvent(SwingUIEvent.EventType.controlValueChanged, propertyName));
        }
    }

    public PropertyControl getPropertyControl(String propertyName) {
        return controls.get(propertyName);
    }

    public Object getControlValue(String propertyName) {
        return controlManager.getControlValue(propertyName);
    }

    public SwingResourceProvider getSwingResourceProvider() {
        return resourceProvider;
    }

    public ControlManager getControlManager() {
        return controlManager;
    }
}
