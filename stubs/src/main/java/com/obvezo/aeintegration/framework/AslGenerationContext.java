/*
 * Stand-in for the host's ASL generation context and the ASL server's container store: gives a
 * new temporary path on each call, turns properties into a JSON config and uploads containers
 * into the store.
 */
package com.obvezo.aeintegration.framework;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.Structure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AslGenerationContext {

    /** The server's store: what each path holds. */
    final Map<String, Container> store = new HashMap<String, Container>();
    private int tempPaths;

    public ASPathRelative createTempRelativePath() {
        return new ASPathRelative("temp/" + (++tempPaths));
    }

    public JSONObject createJSONConfig(Properties properties) {
        JSONObject config = new JSONObject();
        for (String name : properties.propertyNames()) {
            config.put(name, toJSON(properties.getProperty(name)));
        }
        return config;
    }

    private static Object toJSON(Object value) {
        if (value instanceof CFEnum) {
            return ((CFEnum) value).getLabel();
        }
        if (value instanceof Structure) {
            Structure structure = (Structure) value;
            JSONObject json = new JSONObject();
            for (int i = 0; i < structure.getAttributeCount(); i++) {
                json.put(structure.getAttributeName(i), toJSON(structure.getAttributeValue(i)));
            }
            return json;
        }
        if (value instanceof List) {
            JSONArray json = new JSONArray();
            for (Object element : (List<?>) value) {
                json.add(toJSON(element));
            }
            return json;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
            }
            return json;
        }
        return value;
    }

    public void uploadContainer(Container container, ASPathRelative path) {
        store.put(path.asString(), container);
    }
}
