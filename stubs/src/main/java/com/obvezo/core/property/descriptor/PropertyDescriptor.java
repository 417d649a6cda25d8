/*
 * Stand-in for the host's description of one attribute of a structure: its name.
 */
package com.obvezo.core.property.descriptor;

public abstract class PropertyDescriptor {

    private final String name;

    protected PropertyDescriptor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
