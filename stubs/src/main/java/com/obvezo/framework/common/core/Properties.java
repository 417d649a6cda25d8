/*
 * Stand-in for the host's read view of a node's properties.
 */
package com.obvezo.framework.common.core;

import java.util.Set;

public interface Properties {

    Object getProperty(String name);

    Set<String> propertyNames();
}
