/*
 * Stand-in for the host's container of model content (PMML, StatXML, output). It holds only a
 * description of where it came from, which toString gives.
 */
package com.obvezo.framework.common.container;

public class Container {

    private final String description;

    public Container(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
