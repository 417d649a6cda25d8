/*
 * Stand-in for the host's description of a structure attribute that holds a list of strings.
 */
package com.obvezo.core.property.descriptor;

public class StringListProperty extends PropertyDescriptor {

    public StringListProperty(String name) {
        super(name);
    }
}
