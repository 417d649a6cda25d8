/*
 * Stand-in for an event that the host sends to an extension object's peer.
 */
package com.obvezo.framework.common.extension;

public class ExtensionObjectEvent {

    public enum EventType {
        inputDataModelChanged
    }

    private final EventType eventType;

    public ExtensionObjectEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
