/*
 * Stand-in for the host's storage types of a field.
 */
package com.obvezo.framework.common.data;

public enum StorageType {
    string, integer, real, date, time, timestamp, unknown
}
