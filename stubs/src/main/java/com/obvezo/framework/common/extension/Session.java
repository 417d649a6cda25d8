/*
 * Stand-in for the host's session: its resource locale, and the runtime attributes it answers
 * through callbacks (such as "feature.runtimattribute.execution_mode"), which the host sets.
 */
package com.obvezo.framework.common.extension;

import com.obvezo.core.application.callback.GetAttributeCallbackRequest;
import com.obvezo.core.application.callback.GetAttributeCallbackResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Session {

    private final Locale resourceLocale;
    private final Map<String, Object> runtimeAttributes = new HashMap<String, Object>();

    public Session(Locale resourceLocale) {
        this.resourceLocale = resourceLocale;
    }

    public Locale getResourceLocale() {
        return resourceLocale;
    }

    public void setRuntimeAttribute(String name, Object value) {
        runtimeAttributes.put(name, value);
    }

    /** Answers the request with the runtime attribute it names, or null when none is set. */
    public void handleCallback(GetAttributeCallbackRequest request, GetAttributeCallbackResponse response) {
        response.setAttribute(runtimeAttributes.get(request.getAttributeName()));
    }
}
