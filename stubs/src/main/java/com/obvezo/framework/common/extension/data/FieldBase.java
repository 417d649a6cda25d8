/*
 * Stand-in for the host's plain field: metadata set through setters. It has no extended values.
 */
package com.obvezo.framework.common.extension.data;

import com.obvezo.framework.common.ExtendedValue;
import com.obvezo.framework.common.data.ExtendedField;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.data.StructureType;
import com.obvezo.framework.common.data.ValidValueDescriptor;

import java.util.Collections;
import java.util.Iterator;

public class FieldBase implements ExtendedField {

    private String fieldName;
    private String fieldLabel;
    private StorageType storageType;
    private MeasurementType measurementType;
    private RoleType roleType;
    private ValidValueDescriptor validValueDescriptor;
    private Object modelOutputDescriptor;
    private StructureType structureType = StructureType.primitive;
    private Object geo;
    private int depth;
    private int elementCount;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public StorageType getFieldStorage() {
        return storageType;
    }

    public void setStorageType(StorageType storageType) {
        this.storageType = storageType;
    }

    public MeasurementType getFieldMeasurement() {
        return measurementType;
    }

    public void setMeasurementType(MeasurementType measurementType) {
        this.measurementType = measurementType;
    }

    public RoleType getFieldRole() {
        return roleType;
    }

    public void setRoleType(RoleType roleType) {
        this.roleType = roleType;
    }

    public ValidValueDescriptor getValidValueDescriptor() {
        return validValueDescriptor;
    }

    public void setValidValueDescriptor(ValidValueDescriptor validValueDescriptor) {
        this.validValueDescriptor = validValueDescriptor;
    }

    public Object getModelOutputDescriptor() {
        return modelOutputDescriptor;
    }

    public void setModelOutputDescriptor(Object modelOutputDescriptor) {
        this.modelOutputDescriptor = modelOutputDescriptor;
    }

    public StructureType getFieldStructure() {
        return structureType;
    }

    public void setStructureType(StructureType structureType) {
        this.structureType = structureType;
    }

    public Object getGeo() {
        return geo;
    }

    public void setGeo(Object geo) {
        this.geo = geo;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getElementCount() {
        return elementCount;
    }

    public void setElementCount(int elementCount) {
        this.elementCount = elementCount;
    }

    /** Without value labels, a value is labelled by its own text. */
    public String getValueLabel(Object value) {
        return String.valueOf(value);
    }

    public boolean isMeasureFlag() {
        return measurementType == MeasurementType.flag;
    }

    public boolean isMeasureDiscrete() {
        return measurementType == MeasurementType.discrete;
    }

    public boolean isMeasureOrderedSet() {
        return measurementType == MeasurementType.ordinal;
    }

    public boolean isMeasureUnorderedSet() {
        return measurementType == MeasurementType.nominal;
    }

    public boolean isMeasureContinuous() {
        return measurementType == MeasurementType.continuous;
    }

    public Iterator<ExtendedValue> extendedValueTypes() {
        return Collections.<ExtendedValue>emptyIterator();
    }

    public Object getExtendedValue(ExtendedValue key) {
        return null;
    }
}
