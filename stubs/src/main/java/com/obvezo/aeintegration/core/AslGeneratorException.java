/*
 * Stand-in for the host's exception for ASL that can't be generated.
 */
package com.obvezo.aeintegration.core;

public class AslGeneratorException extends Exception {

    private static final long serialVersionUID = 1L;
}
