/*
 * Wraps a list of excluded field names as one table-cell value. Two instances are equal only when
 * their lists match element by element in the same order, and the list is rendered as one ";
 * "-separated string.
 */
package com.obvezo.gsar.common;

import java.util.List;

/**
 * Special data object for the table input of excluded predictors.
 */
public class ExcludeObject {
    /**
     * Stored by reference, not copied, and never null-checked, so equals, hashCode and toString
     * all throw on a null list.
     */
    private List<String> excludes;

    /**
     * Constructor with list of excluded fields
     */
    public ExcludeObject(List<String> excludeList){
        this.excludes=excludeList;
    }

    /**
     * Get excluded Fields
     * @return excluded fields
     */
    public List<String> getExcludes() {
        return excludes;
    }

    /**
     * Set excluded fields
     */
    public void setExcludes(List<String> excludes) {
        this.excludes = excludes;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (other == this) {
            return true;
        }

        if (other instanceof ExcludeObject) {
            ExcludeObject otherExcludeObj = (ExcludeObject) other;
            // Order matters: ["a","b"] and ["b","a"] have the same size but differ at index 0, so
            // they are not equal.
            int currentSize = excludes.size();
            int otherSize = otherExcludeObj.getExcludes().size();

            if (currentSize != otherSize) return false;

            for (int i = 0; i < currentSize; i++) {
                if (!excludes.get(i).equals(otherExcludeObj.getExcludes().get(i))) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // List.hashCode is order-sensitive like the loop in equals, so equal objects get equal
        // hashes.
        return excludes.hashCode();
    }

    @Override
    public String toString() {
        String rowValue = "";

        // An empty list gives "", and ["age","income"] gives "age; income" with no trailing
        // separator.
        if (excludes.size() >= 1) {
            rowValue += excludes.get(0);
        }

        for (int i = 1; i < excludes.size(); i++) {
            String fieldName = excludes.get(i);
            rowValue += "; " + fieldName;
        }

        return rowValue;
    }
}
