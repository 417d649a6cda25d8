/*
 * Stand-in for the host's field filters.
 */
package com.obvezo.ui.common.field;

import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.StorageType;

import java.util.List;

public class FieldFilterFactory {

    /** Accepts the fields whose storage and measurement are both among those given. */
    public static FieldFilter createStorageMeasureFilter(List<StorageType> storages, List<MeasurementType> measures) {
        return field -> storages.contains(field.getFieldStorage()) && measures.contains(field.getFieldMeasurement());
    }
}
