/*
 * Stand-in for the host's answer to a GetAttributeCallbackRequest.
 */
package com.obvezo.core.application.callback;

public class GetAttributeCallbackResponse {

    private Object attribute;

    public void setAttribute(Object attribute) {
        this.attribute = attribute;
    }

    public Object getAtrribute() {
        return attribute;
    }
}
