/*
 * Stand-in for an ASL expression; toString gives its text.
 */
package com.spss.ae.aslhelpers;

public interface AslExpression {
}
