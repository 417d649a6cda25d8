/*
 * Stand-in for the host's description of a structure attribute that holds an integer, with its
 * default value.
 */
package com.obvezo.core.property.descriptor;

public class IntegerProperty extends PropertyDescriptor {

    private final int defaultValue;

    public IntegerProperty(String name, int defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }
}
