/*
 * Stand-in for the host's property set: a map of names to values, in the order they were added.
 */
package com.obvezo.core.property;

import com.obvezo.framework.common.core.Properties;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DefaultProperties implements Properties {

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void addProperty(String name, Object value) {
        values.put(name, value);
    }

    public Object getProperty(String name) {
        return values.get(name);
    }

    public Set<String> propertyNames() {
        return values.keySet();
    }
}
