/*
 * Stand-in for the host's diagnostic: a message that a node reports, with its severity.
 */
package com.obvezo.framework.common.core;

public interface Diagnostic {

    enum Severity {
        ERROR
    }

    Severity getSeverity();

    String getMessage();
}
