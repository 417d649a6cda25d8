/*
 * Stand-in for an event that the host's dialog sends to a UI peer, with its data (for
 * controlValueChanged, the property name).
 */
package com.obvezo.framework.ui.swing;

public class SwingUIEvent {

    public enum EventType {
        controlValueChanged
    }

    private final EventType eventType;
    private final Object eventData;

    public SwingUIEvent(EventType eventType, Object eventData) {
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Object getEventData() {
        return eventData;
    }
}
