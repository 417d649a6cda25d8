/*
 * Stand-in for the host's diagnostic: a severity and a message.
 */
package com.obvezo.core.extension.feature;

import com.obvezo.framework.common.core.Diagnostic;

public class DiagnosticImpl implements Diagnostic {

    private final Severity severity;
    private final String message;

    public DiagnosticImpl(Severity severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }
}
