/*
 * Stand-in for an ASL operator: its format with each %s slot filled by the next argument's text,
 * e.g. valueAt(%s,%s) gives valueAt(toInt(0),basket).
 */
package com.spss.ae.aslhelpers.impl;

import com.spss.ae.aslhelpers.AslExpression;

public class AslExpressionOperator implements AslExpression {

    private final String format;
    private final AslExpression[] arguments;

    public AslExpressionOperator(String format, AslExpression[] arguments) {
        this.format = format;
        this.arguments = arguments;
    }

    @Override
    public String toString() {
        return String.format(format, (Object[]) arguments);
    }
}
