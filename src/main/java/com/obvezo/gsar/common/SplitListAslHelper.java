/*
 * Splits the flat list fields among the selected inputs into one scalar field per element, and
 * builds the pipeline steps for that split. genSplitListAsl calls splitMiningListField, which
 * picks list fields with no geo and depth 0 and derives a field named listName_list_i for each
 * element through valueAt. For each list it records the element names, and for each element it
 * records its source list; the derive steps are chained and finished with TypeHelper's data model
 * update. computeOutputDataModelAfterSplitList and genFilterMiningListAsl read splitFieldNamesMap,
 * so they see split fields only after splitMiningListField has run on the same instance.
 * handleDataModelOperations works on its own inputs and replays operations on a list of names.
 */
package com.obvezo.gsar.common;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.obvezo.aeintegration.framework.AslGenerationContext;
import com.obvezo.framework.common.core.Diagnostic;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.ExtendedField;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.StructureType;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.data.AddField;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.data.FieldBase;
import com.obvezo.framework.common.extension.data.ModifyField;
import com.obvezo.framework.common.extension.data.RemoveField;
import com.obvezo.framework.common.extension.data.RenameField;
import com.spss.ae.aslhelpers.AslExpression;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;
import com.spss.ae.aslhelpers.impl.AslExpressionFieldReference;
import com.spss.ae.aslhelpers.impl.AslExpressionLiteral;
import com.spss.ae.aslhelpers.impl.AslExpressionOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Split list fields for analysis.
 *
 */
public class SplitListAslHelper {

	/**
	 * Maps a list field name to its element field names in index order; it is null until
	 * splitMiningListField runs and is replaced on each run.
	 */
	private Map<String, List<String>> splitFieldNamesMap;
	private List<String> inputFields;
	private DataModel inputDataModel;
	/**
	 * Maps each element field name to its source list field; splitFieldsFromList fills it and
	 * TypeHelper.updateDataModel reads it to copy storage, values and range onto the element.
	 */
	private Map<String, Field> elementFieldName2ListFieldMap;
	
	// extended list fields in mining 
	private List<ExtendedField> miningListFields;

	/**
	 * Holds the result of the last computeOutputFieldNames call and is overwritten on each call.
	 */
	private List<Field> outputDataModelAfterSplitList;

	private List<Diagnostic> diagnostics;
	private ExtensionObject extensionObject;

	public SplitListAslHelper(List<String> inputFields, DataModel inputDataModel, ExtensionObject extensionObject, List<Diagnostic> diagnostics){
		this.inputFields = inputFields;
		this.inputDataModel = inputDataModel;
		this.extensionObject = extensionObject;
		this.diagnostics = diagnostics;
	}
	
	
	/**
	 * Keeps input order and skips names missing from the data model or not backed by an
	 * ExtendedField, so empty input gives an empty list.
	 */
	public List<ExtendedField> createMiningListFields(){
		List<ExtendedField> extFields = new ArrayList<ExtendedField>();
		int count = inputFields.size();
		for (int i=0;i<count;i++){
			String fieldName = inputFields.get(i);
			Field field = inputDataModel.getField(fieldName);
			if((null != field) && (field instanceof ExtendedField)){
				ExtendedField extField = (ExtendedField)field;
				if(isTransformedListField(extField)){
					extFields.add(extField);
				}
			}
		}
		
		return extFields;
	}
	
	/**
	 * Both maps are rebuilt from scratch on every call, so a second call discards the earlier
	 * element names. Example: a list field "items" with three elements gives items_list_0,
	 * items_list_1 and items_list_2, each mapped to its valueAt expression.
	 */
	public Map<String,AslExpression> splitMiningListField(){
		//find list fields;
		this.setMiningListFields(createMiningListFields());
		Map<String,AslExpression> newFieldsExprMap = new HashMap<String, AslExpression>();
		this.splitFieldNamesMap = new HashMap<String, List<String>>();
		this.elementFieldName2ListFieldMap = new HashMap<String, Field>();
		
		for(ExtendedField listField : this.getMiningListFields()){
			List<String> newSplitFieldNames = new ArrayList<String>();
			newFieldsExprMap.putAll(splitFieldsFromList(listField,newSplitFieldNames));
			this.splitFieldNamesMap.put(listField.getFieldName(), newSplitFieldNames);
		}
		return newFieldsExprMap;
	}

	/**
	 * Running splitMiningListField here fills elementFieldName2ListFieldMap, which the final
	 * updateDataModel step depends on.
	 */
	public AslFunction genSplitListAsl(AslProgram program, AslFunction input,AslGenerationContext context){
		// generate split list asl
		Map<String,AslExpression> newFieldsExprMap = this.splitMiningListField();
		AslFunction splitFunc = input;
		
		for (Map.Entry<String,AslExpression> entry: newFieldsExprMap.entrySet()){
			// Each derive wraps the previous function, so the steps form one chain starting at
			// input; their order follows HashMap iteration, not element index.
			splitFunc = program.createAslFunctionDeriveFields(program.createAslFieldDerive(entry.getKey(),entry.getValue()), splitFunc);
		}
		
		return TypeHelper.updateDataModel(program,splitFunc,elementFieldName2ListFieldMap);
	}
	
	
	/**
	 * Only list-structured fields with no geo and depth 0 are split; a primitive field never
	 * qualifies here.
	 */
	private boolean isTransformedListField(ExtendedField extField) {
		return ((StructureType.list == extField.getFieldStructure()) && (extField.getGeo() == null) && (extField.getDepth() == 0));
	}

	
	/**
	 * Build mode replaces a split list field by its element fields and copies every other field
	 * unchanged. The cast holds because map keys come from ExtendedField instances taken from the
	 * same input data model.
	 */
	private void computeDM4GsarBuild(Field field,List<Field> outputDataModelAfterSplitList){
		// to generate the outputFieldNames
		String fieldName = field.getFieldName();
		if((null != this.splitFieldNamesMap) && (this.splitFieldNamesMap.containsKey(fieldName))){
			ExtendedField ext = (ExtendedField)field;
			List<String> splitFields = this.splitFieldNamesMap.get(fieldName);
			addField2outputDataModelAfterSplitList(splitFields, ext, outputDataModelAfterSplitList);
		}else{
			outputDataModelAfterSplitList.add(field);
		}
	}
	
	/**
	 * Each element gets only the list's storage and measurement types; values and ranges are added
	 * later by TypeHelper.
	 */
	private void addField2outputDataModelAfterSplitList(List<String> elementFields,
			ExtendedField motherField, List<Field> outputs) {
		
		Iterator<String> it = elementFields.iterator();
		while(it.hasNext()){
			String fName = it.next();
			FieldBase newField = new FieldBase();
			newField.setFieldName(fName);
			newField.setStorageType(motherField.getFieldStorage());
			newField.setMeasurementType(motherField.getFieldMeasurement());
			outputs.add(newField);
		}
	}

	/**
	 * Score mode adds only element fields, because the first pass of
	 * computeOutputDataModelAfterSplitList already copied all input fields, list fields included.
	 */
	private void computeDM4score(Field field,List<Field> outputDataModelAfterSplitList){
		// to generate the outputFieldNames
		String fieldName = field.getFieldName();
		
		if((null != this.splitFieldNamesMap) && (this.splitFieldNamesMap.containsKey(fieldName))){
			List<String> splitFields = this.splitFieldNamesMap.get(fieldName);
			if(field instanceof ExtendedField){
				ExtendedField ext = (ExtendedField)field;
				addField2outputDataModelAfterSplitList(splitFields, ext, outputDataModelAfterSplitList);
			}
		}
	}

	/**
	 * Uses build mode, so list names are replaced by element names. Example: inputs [age, items]
	 * with items split in two give [age, items_list_0, items_list_1].
	 */
	private List<String> computeOutputFieldNames(){
		List<String> outputFieldNames = new ArrayList<String>();
		
		this.outputDataModelAfterSplitList = this.computeOutputDataModelAfterSplitList(false);
		
		if(null != this.outputDataModelAfterSplitList){
			Iterator<Field> it = this.outputDataModelAfterSplitList.iterator();
			while(it.hasNext()){
				Field f = it.next();
				outputFieldNames.add(f.getFieldName());
			}
		}
		
		return outputFieldNames;
	}

	/**
	 * In score mode the first pass copies known input fields in input order and keeps the list
	 * fields themselves, and the second pass appends element fields after all original fields.
	 * In build mode only the second pass runs, so each list field is replaced by its elements.
	 */
	public List<Field> computeOutputDataModelAfterSplitList(boolean isUsed4Score){
		List<Field> outputFields = new ArrayList<Field>();
		int size = this.inputFields.size();
		for(int i=0; i<size; i++){
			String fieldName = inputFields.get(i);
			Field field = this.inputDataModel.getField(fieldName);
			if(isUsed4Score && null != field){
				outputFields.add(field);
			} 
		}
		
		// Names not found in the data model are skipped in both passes. Example in score mode:
		// inputs [age, items] give [age, items, items_list_0, items_list_1].
		for(int i=0; i<size; i++){
			String fieldName = inputFields.get(i);
			Field field = inputDataModel.getField(fieldName);
			if(null == field){
				continue;
			}
			if (isUsed4Score){
				computeDM4score(field, outputFields);
			}else{
				computeDM4GsarBuild(field,outputFields);
			}
		}
		
		return outputFields;
	}
	
	/**
	 * With the existing fields and the data model operations, this method calculates the fields of 
	 * the output data model.
	 * 
	 * This version currently supports Add, Modify, Remove and Rename, ie renames an existing field.
	 * 
	 * @param fields list of fields in the data model
	 * @param dataModelOps list of calculations which have modified the data model
	 * @return names of the fields in the output data model
	 */
	public List<String> handleDataModelOperations(List<Field> fields, List<DataModelOperation> dataModelOps){

		// Null fields and fields with null names are dropped before any operation is applied.
		List<String> fields_phase = new ArrayList<String>();
		Iterator<Field> it_phase = fields.iterator();
		while (it_phase.hasNext()) {
			Field field = it_phase.next();
			if(null != field && null != field.getFieldName()){
				fields_phase.add(field.getFieldName());
			}
		}

		Iterator<DataModelOperation> it = dataModelOps.iterator();
		while (it.hasNext()) {
			DataModelOperation op = it.next();
			// removing or renaming a field that doesn't exist is silently skipped
			if ((op instanceof AddField) || (op instanceof ModifyField)) {
				AddField field = (AddField) op;
				String fieldName = field.getFieldName();
				// An added or modified name is appended only if absent, so it never appears twice
				// and an existing name keeps its place.
				if (fields_phase.contains(fieldName) == false){
					fields_phase.add(fieldName);
				}
			} else if (op instanceof RemoveField) {
				RemoveField field = (RemoveField) op;
				fields_phase.remove(field.getFieldName());
			} else if (op instanceof RenameField) {
				RenameField field = (RenameField) op;
				String fieldName = field.getNewFieldName();
				// A renamed field moves to the end instead of keeping its place. Example: [a, b,
				// c] with a renamed to x gives [b, c, x].
				fields_phase.remove(field.getOldFieldName());
				if (fields_phase.contains(fieldName) == false){
					fields_phase.add(fieldName);
				}
			}
		}

		return fields_phase;
	}
	
	/**
	 * Output names come from build mode, so this filter keeps the new element fields only after
	 * splitMiningListField has run.
	 */
	public AslFunction genFilterMiningListAsl(AslProgram p,AslFunction asl){
		
		return filterFields(p,asl,computeOutputFieldNames());
	}
	
	public AslFunction filterFields(AslProgram p,AslFunction input,List<String> outputFieldNames){
		JSONObject filterConfig = new JSONObject();
		// The config has the single key "fields" holding the names in the given order.
		JSONArray keepArray = new JSONArray();
		keepArray.addAll(outputFieldNames);
		filterConfig.put("fields", keepArray);
		return p.createAslFunction("filterFields",filterConfig,input);
	}
	
	
	/**
	 * The element count comes from the list field; if it is zero or negative, the
	 * gsar.elementCount property of the extension object is used and must be an Integer. If that
	 * property is absent, the list yields no element fields. Names are appended to
	 * newSplitFieldNames in index order. Example: count 2 on "items" gives items_list_0 =
	 * valueAt(toInt(0), items) and items_list_1 = valueAt(toInt(1), items).
	 */
	private Map<String,AslExpression> splitFieldsFromList(ExtendedField listField,List<String> newSplitFieldNames){
		Map<String,AslExpression> newFields = new HashMap<String,AslExpression>();
		AslExpressionFieldReference reference = new AslExpressionFieldReference(listField.getFieldName());
		int elementCount = listField.getElementCount();
		if (elementCount <= 0){
			Object count = this.extensionObject.getProperty(Utilities.gsar_elementCount);
			if (null != count){
				elementCount = ((Integer) count).intValue();
			} 
		}
		
		for (int count = 0;count < elementCount;count++){
			String newFieldName = listField.getFieldName() + "_list_" + count;
			newSplitFieldNames.add(newFieldName);
			AslExpressionOperator indexOp = new AslExpressionOperator("toInt(%s)", new AslExpression[] {new AslExpressionLiteral(count)});
			// The index expression comes first in valueAt and the list field reference second.
			AslExpressionOperator valueAtOp = new AslExpressionOperator("valueAt(%s,%s)", new AslExpression[] {indexOp, reference});
			newFields.put(newFieldName,valueAtOp);
			this.elementFieldName2ListFieldMap.put(newFieldName, listField);
		}
		return newFields;
	}


	/**
	 * Returns the live map, not a copy, and null before splitMiningListField has run.
	 */
	public Map<String, List<String>> getSplitFieldNamesMap() {
		return splitFieldNamesMap;
	}


	public void setSplitFieldNamesMap(Map<String, List<String>> splitFieldNamesMap) {
		this.splitFieldNamesMap = splitFieldNamesMap;
	}


	public List<ExtendedField> getMiningListFields() {
		return miningListFields;
	}


	public void setMiningListFields(List<ExtendedField> miningListFields) {
		this.miningListFields = miningListFields;
	}
	
	
}
