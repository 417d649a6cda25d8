/*
 * Stand-in for the JSON library's array: a list that prints itself as JSON.
 */
package com.ibm.json.java;

public class JSONArray extends java.util.ArrayList<Object> {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return JSONObject.serialize(this);
    }
}
