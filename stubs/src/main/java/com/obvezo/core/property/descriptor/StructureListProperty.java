/*
 * Stand-in for the host's description of a structure attribute that holds a list of structures
 * of the given definition.
 */
package com.obvezo.core.property.descriptor;

public class StructureListProperty extends PropertyDescriptor {

    private final DefaultStructureDefinition elementDefinition;

    public StructureListProperty(String name, DefaultStructureDefinition elementDefinition) {
        super(name);
        this.elementDefinition = elementDefinition;
    }
}
