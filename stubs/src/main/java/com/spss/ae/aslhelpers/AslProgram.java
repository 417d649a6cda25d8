/*
 * Stand-in for the ASL server's program builder: keeps every function it creates, in creation
 * order, and prints the whole program as JSON, one function a line.
 */
package com.spss.ae.aslhelpers;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AslProgram {

    private final List<AslFunction> functions = new ArrayList<AslFunction>();

    public AslFunction createAslFunction(String name, JSONObject config, AslFunction input) {
        return createAslFunction(name, config, null, null, input);
    }

    public AslFunction createAslFunction(String name, JSONObject config, List<AslContainer> inputContainers,
            List<AslContainer> outputContainers, AslFunction input) {
        AslFunction function = new AslFunction(functions.size() + 1, name, config, inputContainers,
                outputContainers, input);
        functions.add(function);
        return function;
    }

    public AslFieldDerive createAslFieldDerive(String fieldName, AslExpression expression) {
        return new AslFieldDerive(fieldName, expression);
    }

    /** A "deriveFields" function that adds the derived field to its input's records. */
    public AslFunction createAslFunctionDeriveFields(AslFieldDerive derive, AslFunction input) {
        JSONObject field = new JSONObject();
        field.put("name", derive.fieldName);
        field.put("expression", derive.expression.toString());
        JSONArray fields = new JSONArray();
        fields.add(field);
        JSONObject config = new JSONObject();
        config.put("fields", fields);
        return createAslFunction("deriveFields", config, input);
    }

    public AslContainer createContainer(String name, String path, boolean output) {
        return new AslContainer(name, path, output);
    }

    /** Makes function run only after dependsOn has run. */
    public void addDependency(AslFunction function, AslFunction dependsOn) {
        function.dependencies.add(dependsOn);
    }

    public List<AslFunction> getFunctions() {
        return functions;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (AslFunction function : functions) {
            out.append(out.length() > 1 ? ",\n " : "\n ").append(function.toJSON());
        }
        return out.append("\n]").toString();
    }
}
