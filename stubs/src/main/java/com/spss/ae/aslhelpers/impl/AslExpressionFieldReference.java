/*
 * Stand-in for an ASL reference to a field, written as the field's name.
 */
package com.spss.ae.aslhelpers.impl;

import com.spss.ae.aslhelpers.AslExpression;

public class AslExpressionFieldReference implements AslExpression {

    private final String fieldName;

    public AslExpressionFieldReference(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public String toString() {
        return fieldName;
    }
}
