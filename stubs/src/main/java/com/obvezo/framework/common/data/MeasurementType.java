/*
 * Stand-in for the host's measurement levels of a field.
 */
package com.obvezo.framework.common.data;

public enum MeasurementType {
    continuous, discrete, flag, nominal, ordinal, typeless, unknown
}
