/*
 * Stand-in for an ASL literal, written as its value (the code writes only numbers).
 */
package com.spss.ae.aslhelpers.impl;

import com.spss.ae.aslhelpers.AslExpression;

public class AslExpressionLiteral implements AslExpression {

    private final Object value;

    public AslExpressionLiteral(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
