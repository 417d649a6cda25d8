/*
 * Stand-in for the host's structure value: one value per attribute of its definition, in the
 * definition's order.
 */
package com.obvezo.core.property.descriptor;

import com.obvezo.framework.common.core.Structure;

import java.util.Arrays;

public class DefaultStructure implements Structure {

    private final DefaultStructureDefinition definition;
    private final Object[] values;

    public DefaultStructure(DefaultStructureDefinition definition, Object[] values) {
        this.definition = definition;
        this.values = Arrays.copyOf(values, definition.getAttributeCount());
    }

    public int getAttributeCount() {
        return definition.getAttributeCount();
    }

    public String getAttributeName(int index) {
        return definition.getAttributeName(index);
    }

    public Object getAttributeValue(int index) {
        return values[index];
    }

    /** Null when the definition has no attribute of that name. */
    public Object getAttributeValue(String name) {
        int index = definition.indexOf(name);
        return index < 0 ? null : values[index];
    }

    public DefaultStructure changeAttributeValue(int index, Object value) {
        Object[] changed = values.clone();
        changed[index] = value;
        return new DefaultStructure(definition, changed);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < values.length; i++) {
            out.append(i > 0 ? ", " : "").append(getAttributeName(i)).append('=').append(values[i]);
        }
        return out.append('}').toString();
    }
}
