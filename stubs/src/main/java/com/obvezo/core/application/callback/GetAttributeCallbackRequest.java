/*
 * Stand-in for the host's callback request that asks the session for an attribute of an
 * extension object.
 */
package com.obvezo.core.application.callback;

import com.obvezo.framework.common.extension.ExtensionObject;

import java.util.HashMap;
import java.util.Map;

public class GetAttributeCallbackRequest {

    private final String attributeName;
    private final ExtensionObject extensionObject;
    private final Map<String, String> properties = new HashMap<String, String>();

    public GetAttributeCallbackRequest(String attributeName, ExtensionObject extensionObject) {
        this.attributeName = attributeName;
        this.extensionObject = extensionObject;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }
}
