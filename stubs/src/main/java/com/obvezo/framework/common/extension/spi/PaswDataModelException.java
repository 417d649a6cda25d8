/*
 * Stand-in for the host's exception for a data model that can't be computed.
 */
package com.obvezo.framework.common.extension.spi;

public class PaswDataModelException extends Exception {

    private static final long serialVersionUID = 1L;
}
