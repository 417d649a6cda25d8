/*
 * Stand-in for one function of an ASL program: its name, config, input function, input and output
 * containers and the functions it depends on.
 */
package com.spss.ae.aslhelpers;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AslFunction {

    final int id;
    final String name;
    final JSONObject config;
    final List<AslContainer> inputContainers = new ArrayList<AslContainer>();
    final List<AslContainer> outputContainers = new ArrayList<AslContainer>();
    final AslFunction input;
    final List<AslFunction> dependencies = new ArrayList<AslFunction>();

    AslFunction(int id, String name, JSONObject config, List<AslContainer> inputContainers,
            List<AslContainer> outputContainers, AslFunction input) {
        this.id = id;
        this.name = name;
        this.config = config;
        this.input = input;
        if (inputContainers != null) {
            this.inputContainers.addAll(inputContainers);
        }
        if (outputContainers != null) {
            this.outputContainers.addAll(outputContainers);
        }
    }

    public String getName() {
        return name;
    }

    public JSONObject getConfig() {
        return config;
    }

    public AslFunction getInput() {
        return input;
    }

    public List<AslContainer> getInputContainers() {
        return inputContainers;
    }

    public List<AslContainer> getOutputContainers() {
        return outputContainers;
    }

    public List<AslFunction> getDependencies() {
        return dependencies;
    }

    JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("config", config);
        json.put("input", input == null ? null : input.id);
        json.put("inputContainers", containersJSON(inputContainers));
        json.put("outputContainers", containersJSON(outputContainers));
        JSONArray dependsOn = new JSONArray();
        for (AslFunction dependency : dependencies) {
            dependsOn.add(dependency.id);
        }
        json.put("dependsOn", dependsOn);
        return json;
    }

    private static JSONArray containersJSON(List<AslContainer> containers) {
        JSONArray array = new JSONArray();
        for (AslContainer container : containers) {
            JSONObject json = new JSONObject();
            json.put("name", container.getName());
            json.put("path", container.getPath());
            array.add(json);
        }
        return array;
    }
}
