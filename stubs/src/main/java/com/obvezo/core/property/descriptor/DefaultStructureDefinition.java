/*
 * Stand-in for the host's structure type: its id and its attributes, in the order added.
 */
package com.obvezo.core.property.descriptor;

import java.util.ArrayList;
import java.util.List;

public class DefaultStructureDefinition {

    private final String id;
    private final List<PropertyDescriptor> attributes = new ArrayList<PropertyDescriptor>();

    public DefaultStructureDefinition(String id) {
        this.id = id;
    }

    public void addAttribute(PropertyDescriptor attribute) {
        attributes.add(attribute);
    }

    int getAttributeCount() {
        return attributes.size();
    }

    String getAttributeName(int index) {
        return attributes.get(index).getName();
    }

    int indexOf(String name) {
        for (int i = 0; i < attributes.size(); i++) {
            if (getAttributeName(i).equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
