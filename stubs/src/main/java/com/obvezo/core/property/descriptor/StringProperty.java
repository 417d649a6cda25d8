/*
 * Stand-in for the host's description of a structure attribute that holds a string.
 */
package com.obvezo.core.property.descriptor;

public class StringProperty extends PropertyDescriptor {

    public StringProperty(String name) {
        super(name);
    }
}
