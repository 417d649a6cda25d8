/*
 * Stand-in for the host's extension object: a node or model nugget with its properties,
 * containers and messages.
 */
package com.obvezo.framework.common.extension;

import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.Properties;

public interface ExtensionObject {

    Properties getProperties();

    Object getProperty(String name);

    void setProperty(String name, Object value);

    Container getContainer(String name);

    void setContainer(String name, Container container);

    /** The plug-in's message for key, with args filled in. */
    String getLocalizedMessage(String key, Object[] args);
}
