/*
 * Stand-in for the host's valid values of a field: a discrete field's values, or a range, whose
 * two bounds are its values.
 */
package com.obvezo.framework.common.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValidValueDescriptor {

    private final List<Object> values;
    private final boolean range;

    public ValidValueDescriptor(List<Object> values) {
        this.values = new ArrayList<Object>(values);
        this.range = false;
    }

    public ValidValueDescriptor(Object lowerBound, Object upperBound) {
        this.values = Arrays.asList(lowerBound, upperBound);
        this.range = true;
    }

    public List<Object> getValues() {
        return values;
    }

    public int getValueCount() {
        return values.size();
    }

    public Object getRangeLowerBound() {
        return range ? values.get(0) : null;
    }

    public Object getRangeUpperBound() {
        return range ? values.get(1) : null;
    }
}
