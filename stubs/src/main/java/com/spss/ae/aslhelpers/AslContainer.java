/*
 * Stand-in for a container that an ASL function reads or writes on the server, at a path in the
 * server's store. Which one it is follows from the function's list it is given in, so the output
 * flag is not kept.
 */
package com.spss.ae.aslhelpers;

public class AslContainer {

    private final String name;
    private final String path;

    AslContainer(String name, String path, boolean output) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
