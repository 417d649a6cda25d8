/*
 * Stand-in for the host's enumerated property value: an index and a label; toString gives the
 * label. Only the label is read.
 */
package com.obvezo.framework.common.core;

public class CFEnum {

    private final int index;
    private final String label;

    public CFEnum(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
