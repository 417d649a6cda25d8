/*
 * Stand-in for the host's field sorter: orders the given fields as the data model lists them
 * (natural) or by name, or by label when labels are shown, in the given direction. Fields the
 * data model doesn't list come last in natural order.
 */
package com.obvezo.core.util;

import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FieldListSorter {

    public Iterator<Field> fieldIterator(DataModel dataModel, List<Field> fields, FieldSortMode sortMode,
            FieldSortDirection direction, boolean showLabels) {
        List<Field> sorted = new ArrayList<Field>(fields);
        Comparator<Field> order;
        if (sortMode == FieldSortMode.alphabetic) {
            order = Comparator.comparing(field -> showLabels && field.getFieldLabel() != null
                    ? field.getFieldLabel() : field.getFieldName());
        } else {
            Map<String, Integer> positions = new HashMap<String, Integer>();
            for (int i = 0; i < dataModel.getFieldCount(); i++) {
                positions.putIfAbsent(dataModel.getFieldName(i), i);
            }
            order = Comparator.comparing(field -> positions.getOrDefault(field.getFieldName(), Integer.MAX_VALUE));
        }
        Collections.sort(sorted, direction == FieldSortDirection.descending ? order.reversed() : order);
        return sorted.iterator();
    }
}
