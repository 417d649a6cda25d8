/*
 * Stand-in for an ASL literal: a number as written, anything else as a quoted string.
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
        return value instanceof Number ? value.toString() : "'" + value + "'";
    }
}
