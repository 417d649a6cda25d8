/*
 * Stand-in for an ASL field derivation: a new field's name and the expression that computes it.
 */
package com.spss.ae.aslhelpers;

public class AslFieldDerive {

    final String fieldName;
    final AslExpression expression;

    AslFieldDerive(String fieldName, AslExpression expression) {
        this.fieldName = fieldName;
        this.expression = expression;
    }
}
