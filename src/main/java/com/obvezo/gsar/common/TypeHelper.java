/*
 * Builds an updateDataModel step that gives each split element field the metadata of its source
 * list field. updateDataModel turns each entry of the element-to-list map into a field config
 * through genFieldJsonConfig and wraps the input function with fieldsReset set to false.
 * String-stored lists give a values array with display labels, and other storage types give a
 * numeric min/max range when one is available.
 */
package com.obvezo.gsar.common;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.data.ValidValueDescriptor;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helper to get asl for changing fields type.
 *
 */
public class TypeHelper {
	
	/**
	 * Only string storage counts as discrete, so every other storage type takes the range branch.
	 */
	private static boolean isStorageTypeDiscrete(StorageType storage){
		return (StorageType.string == storage);
	}

	/**
	 * The value descriptor is dereferenced without a null check. For string storage only String
	 * values are kept, and a null value list leaves out the "values" key. Example: a list with
	 * bounds 1 and 5 yields {"name": "x_list_0", "range": {"maxValue": 5, "minValue": 1}}.
	 */
	private static JSONObject genFieldJsonConfig(Field listField, String outputFieldName){
		JSONObject fieldConfig = new JSONObject();
		fieldConfig.put("name", outputFieldName);
				
		ValidValueDescriptor valueDesc = listField.getValidValueDescriptor();

		StorageType storage = listField.getFieldStorage();
		
		// if field type is discrete
		if(isStorageTypeDiscrete(storage)){
			JSONArray valuesArray = new JSONArray();
			List<Object> vals = valueDesc.getValues();
			if(null != vals){
				for(Object v: vals){
					if(v instanceof String){
						JSONObject value = new JSONObject();
						value.put("value", v.toString());
						value.put("displayLabel", listField.getValueLabel(v));
						valuesArray.add(value);
					}
				}
				fieldConfig.put("values", valuesArray);
			}
		}
		else if(!isStorageTypeDiscrete(storage)){
			// then just set range
			JSONObject range = new JSONObject();

			// A range is written only when the descriptor has values and both bounds are Numbers;
			// otherwise the config holds just the name.
			if(valueDesc.getValueCount() >0){
				Object max =valueDesc.getRangeUpperBound();
				Object min = valueDesc.getRangeLowerBound();
				if((null != max) && (max instanceof Number) && (null != min) && (min instanceof Number)){
					range.put("maxValue", max);
					range.put("minValue", min);
					fieldConfig.put("range", range);
				}
			}
		}
		return fieldConfig;
	}
	
	/**
	 * Field configs follow map key iteration order, and entries whose list field is null are
	 * skipped.
	 */
	public static AslFunction updateDataModel(AslProgram p,AslFunction inputAsl,Map<String, Field> elementFieldName2ListFieldMap){

		Iterator<String> elementFieldNames = elementFieldName2ListFieldMap.keySet().iterator();
		
		JSONArray fieldsArray = new JSONArray();
		
		// in the loop, we iteratively use the original list field  
		while(elementFieldNames.hasNext()){
			String elementFieldName = elementFieldNames.next();
			Field listField = elementFieldName2ListFieldMap.get(elementFieldName);
			if(null != listField){
				JSONObject jField = genFieldJsonConfig(listField, elementFieldName);
				fieldsArray.add(jField);
			}
		}
		
		JSONObject config = new JSONObject();
		config.put("fieldsReset", false);
		config.put("fields", fieldsArray);
		
		// generate asl function 
		return p.createAslFunction("updateDataModel", config, inputAsl);
	}

}
