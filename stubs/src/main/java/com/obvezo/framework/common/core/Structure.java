/*
 * Stand-in for the host's structured property value: attributes by index and by name.
 */
package com.obvezo.framework.common.core;

public interface Structure {

    int getAttributeCount();

    String getAttributeName(int index);

    Object getAttributeValue(int index);

    Object getAttributeValue(String name);

    /** A copy of this structure with the attribute at index set to value. */
    Structure changeAttributeValue(int index, Object value);
}
