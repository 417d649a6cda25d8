/*
 * Stand-in for the host's node or model nugget: its properties, its containers by name, the data
 * model flowing into it, its session, and messages from the plug-in's resource bundle.
 */
package com.obvezo.core.extension.feature;

import com.obvezo.core.datamodel.DefaultDataModel;
import com.obvezo.core.property.DefaultProperties;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.Session;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class FeatureImpl implements Feature {

    private final Session session;
    private final ResourceBundle bundle;
    private final DefaultProperties properties = new DefaultProperties();
    private final Map<String, Container> containers = new HashMap<String, Container>();
    private final DataModelProvider inputDataModelProvider;

    public FeatureImpl(Session session, String bundleBaseName, DefaultDataModel inputDataModel) {
        this.session = session;
        this.bundle = ResourceBundle.getBundle(bundleBaseName, session.getResourceLocale());
        this.inputDataModelProvider = inputDataModel;
    }

    public Properties getProperties() {
        return properties;
    }

    public Object getProperty(String name) {
        return properties.getProperty(name);
    }

    public void setProperty(String name, Object value) {
        properties.addProperty(name, value);
    }

    public Container getContainer(String name) {
        return containers.get(name);
    }

    public void setContainer(String name, Container container) {
        containers.put(name, container);
    }

    public String getLocalizedMessage(String key, Object[] args) {
        return MessageFormat.format(bundle.getString(key), args);
    }

    public String getLocalizedMessage(String key) {
        return getLocalizedMessage(key, new Object[0]);
    }

    public Session getSession() {
        return session;
    }

    public DataModelProvider getInputDataModelProvider() {
        return inputDataModelProvider;
    }

    /** The data model flowing into this feature. */
    public DataModel getDataModel() {
        return inputDataModelProvider.getDataModel();
    }
}
