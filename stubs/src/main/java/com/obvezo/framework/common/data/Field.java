/*
 * Stand-in for the host's field metadata.
 */
package com.obvezo.framework.common.data;

import com.obvezo.framework.common.ExtendedValue;

import java.util.Iterator;

public interface Field {

    String getFieldName();

    String getFieldLabel();

    StorageType getFieldStorage();

    MeasurementType getFieldMeasurement();

    RoleType getFieldRole();

    ValidValueDescriptor getValidValueDescriptor();

    Object getModelOutputDescriptor();

    /** The display label of one of the field's values. */
    String getValueLabel(Object value);

    boolean isMeasureFlag();

    boolean isMeasureDiscrete();

    boolean isMeasureOrderedSet();

    boolean isMeasureUnorderedSet();

    boolean isMeasureContinuous();

    Iterator<ExtendedValue> extendedValueTypes();

    Object getExtendedValue(ExtendedValue key);
}
