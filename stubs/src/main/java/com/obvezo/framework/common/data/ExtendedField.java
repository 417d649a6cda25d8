/*
 * Stand-in for the host's field metadata with structure: a list field's depth and element count.
 */
package com.obvezo.framework.common.data;

public interface ExtendedField extends Field {

    StructureType getFieldStructure();

    Object getGeo();

    int getDepth();

    int getElementCount();
}
