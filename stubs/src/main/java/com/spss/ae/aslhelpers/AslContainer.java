/*
 * Stand-in for a container that an ASL function reads or, when output is set, writes on the
 * server, at a path in the server's store.
 */
package com.spss.ae.aslhelpers;

public class AslContainer {

    private final String name;
    private final String path;
    private final boolean output;

    AslContainer(String name, String path, boolean output) {
        this.name = name;
        this.path = path;
        this.output = output;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isOutput() {
        return output;
    }
}
