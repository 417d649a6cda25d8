/*
 * Stand-in for a path, relative to the ASL server's store, where a container lives.
 */
package com.obvezo.aeintegration.framework;

public class ASPathRelative {

    private final String path;

    public ASPathRelative(String path) {
        this.path = path;
    }

    public String asString() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}
