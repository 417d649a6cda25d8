package com.obvezo.gsar.peer;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.obvezo.aeintegration.core.AslGeneratorException;
import com.obvezo.aeintegration.framework.ASPathRelative;
import com.obvezo.aeintegration.framework.AslExecutionContext;
import com.obvezo.aeintegration.framework.AslGenerationContext;
import com.obvezo.core.extension.feature.DiagnosticImpl;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.DefaultProperties;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.Diagnostic;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.ExtendedField;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StructureType;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.gsar.common.GSAROutputASLHelper;
import com.obvezo.gsar.common.SplitListAslHelper;
import com.obvezo.gsar.common.Utilities;
import com.spss.ae.aslhelpers.AslContainer;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SPSS Modeler custom node ASL peer class for generating GSAR predictive model using ASL builder helper
 * and to do any post-ASL execution aftermath in the clients of this node. 
 */
public class GSARPeer extends GSARBasePeer {
    /**
     * This is set only by generateAsl, so it is null before the first generation and after
     * dispose.
     */
    private SplitListAslHelper splitListHelper;
    private List<String> miningFields; // mining fields after combining MiningFiels properties and input field depth
    private DataModel inputDataModel; // input datamodel

    /**
     * These are set in generateAsl and read in postAslExecution.
     */
    private ASPathRelative pmmlContainerPath;
    private ASPathRelative statxmlContainerPath;
    private ASPathRelative outputContainerPath;
    
    // Node properties constants
    private static final String gsar_autoConv="gsar.autoConv."; // auto conversion nodes node properties prefix
    private static final String gsar_ItemCreationFromFlag="gsar.ItemCreationFromFlag"; // node property: item creation from flag
    private static final String gsar_minSupport="gsar.MinSupport"; //node property: min support
    private static final String gsar_minConfidence="gsar.MinConfidence"; //node property: min confidence
    private static final String gsar_minAntSupport="gsar.MinAntSupport"; // node property: min antecendent support
    private static final String gsar_minLift="gsar.MinLift";  // node property: min lift
    private static final String gsar_pairsToExclude="gsar.PairsToExclude"; // node property: pairs to exclude
    private static final String gsar_RuleCriterion="gsar.RuleCriterion"; // node property: rule criterion
    private static final String errMsg_pred_or_both_empty = "errMsg_pred_or_both_empty";
    private static final String errMsg_cond_or_both_empty = "errMsg_cond_or_both_empty";
    private static final String errMsg_maxLength_exceed = "errMsg_maxLength_exceed";

	@Override
	public List<DataModelOperation> getDataModelOperations(DataModel inputDataModel, Properties properties) {
		// This node asks for no data model operations.
		return new ArrayList<DataModelOperation>();
	}
    
    @Override
	public void disposeExtensionObject() {
		// Drops all references so the peer holds no state after disposal.
		extensionObject=null;
		splitListHelper=null;
		miningFields=null;
		inputDataModel=null;
        pmmlContainerPath=null;
        statxmlContainerPath=null;
        outputContainerPath=null;
	}    
    
    
	@Override    
    public void onExtensionObjectEvent(ExtensionObjectEvent event) {
    	switch (event.getEventType()) {
		// Targets depend on the input data model, so the target fields property is recomputed
		// whenever it changes.
		case inputDataModelChanged:
			Properties properties = extensionObject.getProperties();
			computeNodeDisplayLabel(properties);
			break;
		default:
			break;
    	}
    }
    
    /**
     * Gets the extension object.
     * 
     * @return extensionObject
     */
    public ExtensionObject getExtensionObject(){
    	return extensionObject;	    	
    }
    
    /**
     * Overrides the canGenerateAsl() class of the parent to indicate that the 
     * subclass implements ASL generation.
     * 
     * @return boolean true if it can generate ASL
     */
    @Override
    public boolean canGenerateAsl(){
        return true;
    }
    
    /**
     * Creates the pair list for two list of fields as a cartesian product
     * 
     * @param firstL The first list of fields for creating the pairs
     * @param secondL The second list of fields for creating the pairs
     * @return The pair list of the 2 list of fields
     */            
    private List<Pair> createPairListBetweenListAndList(List<String> firstL ,List<String> secondL){
    	List<Pair> pairList=new ArrayList<Pair>();
    	// If either list is null, the result is empty. Otherwise it holds size1*size2 pairs, e.g.
    	// 2 by 3 gives 6.
    	if (firstL!=null && secondL!=null){
    	   	int  firstSize=firstL.size();
        	int secondSize=secondL.size();
        	for(int i=0; i<firstSize;i++){
        		for(int j=0; j<secondSize;j++) {
        			Pair pair=new Pair(firstL.get(i),secondL.get(j));
        			pairList.add(pair);
        		}
        	}
    	}
       	return pairList;
    }
    
    /**
     * Creates the pair list for given field and list.
     * 
     * @param givenField The given field for creating the pairs
     * @param fieldList The given list for creating the pairs
     * @return The pair list of the given field and the list
     */              
    private List<Pair> createPairListBetweenFieldAndList(String givenField ,List<String> fieldList){
    	List<Pair> pairList=new ArrayList<Pair>();  
    	// givenField is always the first element of each pair. A null list gives no pairs.
    	if (fieldList!=null){
    		int fieldListSize=fieldList.size();
        	for(int i=0; i<fieldListSize;i++){
       			Pair pair=new Pair(givenField,fieldList.get(i));
       			pairList.add(pair);
        	}
    	}
    	return pairList;
    }
    
    /**
     * Creates pair list for 2 given field names
     * 
     * @param firstFieldName First of pair field names
     * @param secondFieldName Second of pair field names
     * @return The pair list of given 2 fields
     */               
    private List<Pair> createPairListFromSplitMap(String firstFieldName, String secondFieldName) {
    	List<Pair> pairList=new ArrayList<Pair>();
        // Fields are looked up in the extension object's data model, not in inputDataModel, so the
        // extension object must be a FeatureImpl.
        DataModel dm=((FeatureImpl)extensionObject).getDataModel();    	
        Field f1=dm.getField(firstFieldName);
        Field f2=dm.getField(secondFieldName);
    	if ( f1!=null && f2!=null && (f1 instanceof ExtendedField) && (f2 instanceof ExtendedField) ){ // found non-null fields
    		ExtendedField ef1= (ExtendedField)f1;
    		ExtendedField ef2= (ExtendedField)f2;
    		StructureType st1=ef1.getFieldStructure();
    		StructureType st2=ef2.getFieldStructure();
    		Map<String,List<String>> splitFieldNamesMap=splitListHelper.getSplitFieldNamesMap();
    		// Two primitive fields always form one pair, even without a split map. Any other
    		// combination needs the split map, and unmatched structure types give no pairs.
    		if (StructureType.primitive==st1 && StructureType.primitive==st2 ){ // primitive-primitive
    			Pair pair=new Pair(firstFieldName,secondFieldName);
    			pairList.add(pair);
    		}
    		else if (splitFieldNamesMap!=null) { // not primitive-primitive, reach split list
    			if (StructureType.list==st1 && StructureType.list==st2 ){ // list-list
    				List<String> fields1=splitFieldNamesMap.get(firstFieldName);
    				List<String> fields2=splitFieldNamesMap.get(secondFieldName);
    				pairList.addAll(createPairListBetweenListAndList(fields1,fields2));
    			}
    			else if (StructureType.list==st1 && StructureType.primitive==st2) { // list-primitive
    				List<String> fields1=splitFieldNamesMap.get(firstFieldName);
    				// The primitive field becomes the first element of each pair, even though it
    				// was the second name given.
    				pairList.addAll(createPairListBetweenFieldAndList(secondFieldName,fields1));
    			}
    			else if (StructureType.primitive==st1 && StructureType.list==st2) { // primitive-list
    				List<String> fields2=splitFieldNamesMap.get(secondFieldName);
    				pairList.addAll(createPairListBetweenFieldAndList(firstFieldName,fields2));
    			}
    		}
    	}
    	return pairList;
    }
    
    /**
     * Parses through pair list from the given field names
     * 
     * @param fieldNamesList List of field names as strings
     * @return The pair list of field names
     */     
    private List<Pair> parsePairsFromRow(List<String> fieldNamesList) {
    	List<Pair> pairList=new ArrayList<Pair>();
    	int  iteration=fieldNamesList.size();
    	for(int i=0; i<iteration;i++){
    		String firstField=fieldNamesList.get(i); // outer loop, iterate to all the field names
    		// Starting at i+1 yields each unordered pair once and never pairs an entry with
    		// itself, e.g. [A,B,C] gives (A,B), (A,C), (B,C). A name listed twice is paired with
    		// itself.
    		for (int j=i+1;j<iteration;j++){ // inner loop, iterat from i+1, to end of the list     
    			String secondField=fieldNamesList.get(j);
    			pairList.addAll(createPairListFromSplitMap(firstField, secondField));
    		} 
    	}
    	
		return pairList;
	}    
    
    /**
     * Creates the mining fields by depth from given fields
     * 
     * @param fields List of field names as object 
     * @param diagnostics List of Diagnostic
     * @return The list of mining fields
     */           
    private List<String> createMiningFieldsByDepth(List/*<String>*/ fields, List<Diagnostic> diagnostics) {
        // list fields are used only at depth 0, primitive fields are always used
    	List<String> newFields=new ArrayList<String>();
    	for (Object fieldNameObject: fields) {
    		String fieldNameStr=(String)fieldNameObject;
    		Field f=inputDataModel.getField(fieldNameStr);
    		// An unknown field is reported as an error but does not stop the loop. The field is
    		// left out of the result.
    		if (f==null) {
    			Utilities.report(diagnostics, Diagnostic.Severity.ERROR,
			extensionObject.getLocalizedMessage("invalidField", new Object[] {fieldNameStr}));
    			continue;
    		}
    		// Fields that are not ExtendedField are dropped silently, as are list fields deeper
    		// than 0 and other structure types.
    		if (f instanceof ExtendedField) {
    			ExtendedField ef=(ExtendedField)f;
    			if (StructureType.list==ef.getFieldStructure()) {
    				if (ef.getDepth()==0) {
     					newFields.add(fieldNameStr);
    				}
    				// Not going to support level 2 lists and onwards
    			} 
    			else if (StructureType.primitive==ef.getFieldStructure()) 
    			{    				
    				newFields.add(fieldNameStr);
    			}
    		}  		
    	} // Loop all given fields
		return newFields;
	}

     /**
     * Creates the mining fields lists from combining inputs list of fields
     * 
     * @param diagnostics List of Diagnostic 
     * @param both The list of both fields
     * @param outputFields The list of output fields
     * @param inputFields The list of input fields
     * @return The combined list of mining fields
     */      
    private List<String> createMiningFields(List<Diagnostic> diagnostics, List both, List outputFields, List inputFields) {
        // The order is both, then output, then input. Duplicates are kept, so a field in two role
        // lists appears twice.
        List<String> currentFields = new ArrayList<String>();
        currentFields.addAll(both); 
        currentFields.addAll(outputFields);
        currentFields.addAll(inputFields);
        return createMiningFieldsByDepth(currentFields, diagnostics); 
	}

    /**
     * Creates the pairs list from node property 'gsar.PairsToExclude'
     * 
     *  @return The pair list of fields from node property
     */      
	private List<Pair> createPairList() {
		List<Pair> pairList=new ArrayList<Pair>();
		Properties properties = extensionObject.getProperties();
		// The pairs-to-exclude property must be a non-null list of Structure. Attribute 0 of each
		// row is a list of field names.
		ArrayList<Structure> vals = (ArrayList<Structure>) properties.getProperty(gsar_pairsToExclude);
		for (Structure structure : vals) 
		{
			List<String> fieldNamesList=(List<String>)structure.getAttributeValue(0);
			pairList.addAll(parsePairsFromRow(fieldNamesList));
		}
		return pairList;
	}

	/**
	 *  Creates JSONArray for same encoding json list
     *  
	 *  @param listElements The list of string elements
	 *  @return The JSONArray of elements
	 */
	private JSONArray createSameEncodingJsonArr(List<String> listElements) {
		JSONArray sameEncodingArr=new JSONArray();
		int size=listElements.size(); 

		for (int i=0;i<size;i++) {
			String element=listElements.get(i);
			sameEncodingArr.add(element);
		}
		return sameEncodingArr;
	}

     /**
      * Adds the same encoding JSONArray list for given list fields and their elements
      * 
      * @param sameEncodingList The JSONArray list of same encodings
      * @param listFields The list of list fields
      */     
	private void addSameEncodingJsonArrList(List<JSONArray> sameEncodingList, List<String> listFields) {
		Map<String,List<String> > splitFieldNamesMap=splitListHelper.getSplitFieldNamesMap();
		// Without a split map, no same-encoding sets are produced.
		if (splitFieldNamesMap==null) {
			return;
		}
		int size=listFields.size(); 
		for (int i=0;i<size;i++)
		{
			String listName=listFields.get(i);
			List<String> listElements=splitFieldNamesMap.get(listName);
			JSONArray list=createSameEncodingJsonArr(listElements);
			sameEncodingList.add(list);
		}
		
	}

    /**
     * Creates the same encoding list of list fields from mining fields 
     * 
     * @return The list of list fields
     */         
     private List<JSONArray> createSameEncodingList() {
		// Each mining list field yields one JSON array of its split field names.
		List<JSONArray> sameEncodingList=new ArrayList<JSONArray>();
		List<String> listFields=new ArrayList<String>();
		List<ExtendedField> miningListFields=splitListHelper.getMiningListFields();
		int size=miningListFields.size();
		for (int i=0;i<size;i++)
		{
			String listFieldName=miningListFields.get(i).getFieldName();
			listFields.add(listFieldName);
		}
		addSameEncodingJsonArrList(sameEncodingList, listFields);
		return sameEncodingList;
	}
    
    
    /**
     * Creates the roles list JSONArray from input fields
     * 
     * @param inputFields The list of input fields
     * @return the roles list JSONArray of the given input fields
     */      
    private JSONArray createRoleJsonArr(List<String> inputFields) {
		JSONArray jsonArr=new JSONArray();
		int size=inputFields.size(); 
		for (int i=0;i<size;i++) {
			String fieldName=inputFields.get(i);
			Field f=inputDataModel.getField(fieldName);
    		// Names not found in the input data model are skipped. List fields expand to their
    		// split names, and all other fields keep their own name.
    		if (f!=null && f instanceof ExtendedField) 
    		{
    			ExtendedField ef=(ExtendedField)f;
    			if (StructureType.list== ef.getFieldStructure()) {
    				Map<String,List<String>> map=splitListHelper.getSplitFieldNamesMap();
    				if (map!=null) {
		 				List<String> splittedFields=map.get(fieldName);
    					if (splittedFields!=null) {
     						jsonArr.addAll(splittedFields);
    					}
    				}
    			}
    			else if (StructureType.primitive==ef.getFieldStructure()) {
    				jsonArr.add(fieldName);
    			}
    			else { // For other/unknown types, just use the field name
    				jsonArr.add(fieldName);
    			}

    		} 
		}
		return jsonArr;
	}

    /**
     * Computes target fields from all mining, both and-outputs fields  
     * @param allFields All fields coming from input, both and output fields
     * @param both The list of both fields
     * @param outputFields the list of output fields
     * @return the list of target fields 
     */
    private List<String> computeTargetFields(List<String> allFields, List<String> both, List<String> outputFields) {
    	List<String> targets=new ArrayList<String>();
    	for (String miningFieldName:allFields) {
    		// Targets follow the order of allFields, not the order of the role lists, and keep its
    		// duplicates.
    		if (both.contains(miningFieldName) || outputFields.contains(miningFieldName) ) {
    			targets.add(miningFieldName);
    		}
    	}
    	return targets;
    }

    /**
     * Updates target fields in property 'gsar.targetFields' 
     * @param targetFields The list of target fields
     */
    private void updateTargetFieldsProperty(List<String> targetFields) {
    	// The property receives its own copy, so it does not share the caller's list.
    	List<String> targets=new ArrayList<String>();
    	targets.addAll(targetFields);
		extensionObject.setProperty("gsar.targetFields",targets);
    }

    /**
     * Computes target fields from given input fields from input DM
     * @param inputDM The data model
     * @return The list of target fields computed given input fields from DM
     */
    private List<String> computeTargetFields(DataModel inputDM) {
    	// Calculate target from given roles in input DM (if both>=1 or target>=1)
    	List<String> targets=new ArrayList<String>();
    	// Without custom roles, fields whose role is target or both count as targets.
    	int count=inputDM.getFieldCount();
    	for (int i=0; i<count;i++) {
    		String fieldName=inputDM.getFieldName(i);
    		Field f=inputDM.getField(fieldName);
    		if (f!=null) {
    			RoleType role=f.getFieldRole();
    			if (RoleType.both==role || RoleType.target==role ) {
    				targets.add(fieldName);
    			}	    			
    		}
    	}
    	return targets;

    }

     
    /**
     * Computes node display label from properties. 
     * @param properties The Properties to compute target fields
     */
    private void computeNodeDisplayLabel(Properties properties) {
    	// Check valid roles are defined
    	Object oUseCustomRole = properties.getProperty("roleUse"); 
		// Without a "roleUse" property, the target fields property is left unchanged.
		if (oUseCustomRole == null) return; // not defined, return
		inputDataModel = getOriginalInputDataModel();
		List<String> targets=null;
		// Compute target fields from both and/or outputs  or input DM
		if ((boolean)oUseCustomRole) {
			Object oPred=properties.getProperty("gsar.BothFields");
			Object oOut=properties.getProperty("gsar.OutputFields");
			Object oCond=properties.getProperty("gsar.InputFields");
			if (oPred!=null && oOut!=null && oCond!=null) {
				List<String> bothL= (List<String>) oPred;
				List<String> outL= (List<String>) oOut;
				List<String> inL= (List<String>) oCond;
				//Its fine to do not give diagnostics at this point here, 
				//reporting should be from generate ASL function if needed.
				List<Diagnostic> diagnostics=new ArrayList<Diagnostic>();
				// This also replaces miningFields, which generateAsl recomputes before use.
				miningFields = createMiningFields(diagnostics, bothL, outL, inL);
				targets=computeTargetFields(miningFields, bothL, outL);
			}
			else { // All null then set targets=empty list
				targets=new ArrayList<String>();
			}
		}
		else {
			targets=computeTargetFields(inputDataModel);
		}
		updateTargetFieldsProperty(targets);
    }
    
    
    @Override
    public AslFunction generateAsl(AslProgram program, List<AslFunction> inputs, AslGenerationContext context, List<Diagnostic> diagnostics) 
            throws AslGeneratorException{
    	
    	//Validate max length of Ant and Con length
		Properties allProperties = this.extensionObject.getProperties();
    	
    	// The antecedent and consequent maximums together may not exceed 10, the same limit sent
    	// as MaxLength below. Both properties must be set to integers, because the casts unbox
    	// them.
    	if ((((int)allProperties.getProperty("gsar.autoConv.MaxNAnt"))+((int)allProperties.getProperty("gsar.autoConv.MaxNCons"))) >Utilities.maxItemsPerRule){
    		DiagnosticImpl diagnostic= new DiagnosticImpl(Diagnostic.Severity.ERROR,extensionObject.getLocalizedMessage("errMsg_maxLength_exceed", new Object[0]));
    		diagnostics.add(diagnostic);
    		return null;
    	}
     	
    	//Get properties
    	Object oItemCreationFromFlag=allProperties.getProperty(gsar_ItemCreationFromFlag);
    	Object oRuleCriterion=allProperties.getProperty(gsar_RuleCriterion);
    	Object oBoth=allProperties.getProperty("gsar.BothFields");
    	Object oOutputFields=allProperties.getProperty("gsar.OutputFields");
    	Object oInputs=allProperties.getProperty("gsar.InputFields");    	    	
    	
    	// If any of the three role lists is null, no ASL is generated and null is returned without
    	// a diagnostic.
    	if (oBoth!=null && oOutputFields!=null && oInputs!=null) {
	    	List<String> bothFields =(List<String>)oBoth;
	    	List<String> outputFields =(List<String>)oOutputFields;
	    	List<String> inputFields =(List<String>)oInputs;
	    	
	    	// Custom input role validatation: Check valid roles are defined
	    	if (bothFields.size()==0 && outputFields.size()==0) {
	 	 		  DiagnosticImpl diagnostic= new DiagnosticImpl(Diagnostic.Severity.ERROR,extensionObject.getLocalizedMessage(errMsg_pred_or_both_empty, new Object[0]));
	 			  diagnostics.add(diagnostic);
	 			  return null;
	    	}
	    	// At least one condition-side field (both or input) is required.
	    	if (bothFields.size()==0 && inputFields.size()==0) {
		 		  DiagnosticImpl diagnostic= new DiagnosticImpl(Diagnostic.Severity.ERROR,extensionObject.getLocalizedMessage(errMsg_cond_or_both_empty, new Object[0]));
				  diagnostics.add(diagnostic);
				  return null;
	    	}
	    	
	    	// This must run before createMiningFields, because createMiningFieldsByDepth and
	    	// createRoleJsonArr look fields up in inputDataModel.
	    	inputDataModel = getOriginalInputDataModel(); // Get input DM
	    	miningFields = createMiningFields(diagnostics, bothFields, outputFields, inputFields);   
	    	
	    	// Compute target field names from mining fields
	     	List<String> targets=computeTargetFields(miningFields, bothFields, outputFields);
	    	updateTargetFieldsProperty(targets);
	    	
	    	// The first input is the upstream function that the split-list steps extend.
	    	AslFunction splitListFn= inputs.get(0);
	    	// The split-list helper is created only here. createRoleJsonArr,
	    	// createSameEncodingList and createPairListFromSplitMap all read it, so the config
	    	// below must be built after this line.
	    	splitListHelper=new SplitListAslHelper(miningFields, inputDataModel, extensionObject, diagnostics);
	    	
	    	// Apply splitlist mining fields on given dataset
	    	splitListFn=splitListHelper.genSplitListAsl(program, splitListFn,context);
	    	splitListFn=splitListHelper.genFilterMiningListAsl(program, splitListFn);
	    	//Build JSONconfig 
	    	
	    	DefaultProperties gsarAutoConvProperties=new DefaultProperties();
			Set<String> allPropertiesName = allProperties.propertyNames();
			// Removes the prefix from each name, e.g. "gsar.autoConv.MaxNAnt" (14-character
			// prefix) becomes "MaxNAnt" in the auto-conversion properties.
			int length = gsar_autoConv.length();

			//Seperate autoConv node properties
			for (String name:allPropertiesName){								
				if (name.startsWith(gsar_autoConv)){
					Object property = allProperties.getProperty(name);
					gsarAutoConvProperties.addProperty(name.substring(length), property);
				}
			}
			//Use createJSONConfig from context to create JSONConfig part for autoconv
	    	JSONObject config=context.createJSONConfig(gsarAutoConvProperties);
	    	
	    	// Create set of JSON config based on the set of properties that should be passed to the algorithm builder
	    	if (oItemCreationFromFlag!=null) {
	    		if ((boolean)oItemCreationFromFlag) {
	    			config.put("ItemCreationFromFlag", "ONLY_TRUE"); // Producing presence facts only for TRUE values in the flag fields
	        	}
	        	else {
	        		config.put("ItemCreationFromFlag", "BOTH"); // Producing presence facts for TRUE and FALSE values in the flag fields
	        	}
	    	}

	 	config.put("BothFields", createRoleJsonArr(bothFields));
	 	config.put("InputFields",  createRoleJsonArr(inputFields));
	 	config.put("OutputFields",  createRoleJsonArr(outputFields));
		
	 	if (oRuleCriterion!=null) {
	    		String s=oRuleCriterion.toString();
	    		// "RuleSupport" passes through unchanged and "ConditionSupport" becomes
	    		// "AntSupport". Any other value is sent as it is.
	    		if (s.equals("RuleSupport")) {
	    			s="RuleSupport";
	        	}
	        	else if (s.equals("ConditionSupport")){
					s="AntSupport";
	        	} 
	    		config.put("RuleCriterion", s);
	    	}
			
			config.put("MaxLength", Utilities.maxItemsPerRule);
	    	// Support and confidence properties are percentages. Dividing by 100 gives a fraction,
	    	// e.g. 5.0 becomes 0.05. These properties must hold Double values.
	    	config.put("MinSupport",((Double)allProperties.getProperty(gsar_minSupport))/100.0);
	    	config.put("MinConfidence", ((Double)allProperties.getProperty(gsar_minConfidence))/100.0);
	    	config.put("MinAntSupport", ((Double)allProperties.getProperty(gsar_minAntSupport))/100.0);
	    	// Lift is sent as an integer and is not scaled like the percentages above.
	    	config.put("MinLift", ((int)allProperties.getProperty(gsar_minLift)));
	    	config.put("MaxUnusualRules", 1000);			
			
	    	JSONArray sameEncodingsConfig=new JSONArray();
	    	// The array is filled in place, so the return value is not needed.
	    	createSameEncodingsConfig(sameEncodingsConfig);
	    	config.put("SameEncoding", sameEncodingsConfig);
	    	config.put("PairsToExclude", createPairs2ExcludeConfig());
	    	
	        //create temp containers for running SLL function
	    	pmmlContainerPath=context.createTempRelativePath();
	    	statxmlContainerPath=context.createTempRelativePath();
	    	outputContainerPath=context.createTempRelativePath();
	    	
	    	List<AslContainer> outputContainers = new ArrayList<AslContainer>();
	    	
	        // The container names "PMML" and "StatXML" match the names used in postAslExecution.
	        outputContainers.add(program.createContainer("PMML", pmmlContainerPath.asString(),true));
	        outputContainers.add(program.createContainer("StatXML", statxmlContainerPath.asString(),true));
	        
	        AslFunction gsar_build=program.createAslFunction("star:star",config,null, outputContainers,splitListFn);
	        
	        //Generate ASL for creating output features
	        GSAROutputASLHelper outputhelper=new GSAROutputASLHelper(this.extensionObject);
	        return outputhelper.generateGsarOutputASL(program, gsar_build, context,pmmlContainerPath,statxmlContainerPath,outputContainerPath);
      
    	}
    	return null;
  }  

    
    /**
     * Creates same encoding config JSON array
     * 
     * @param sameEncodingsConfig The same encoding config JSON array
     * @return The same encoding config JSON array
     */      
	private JSONArray createSameEncodingsConfig(JSONArray sameEncodingsConfig ) {
		List<JSONArray> sameEncodingList=createSameEncodingList();
		for (int i=0;i<sameEncodingList.size();i++){
			// Each set is wrapped as {"varSet": [...]}.
			JSONObject sameEncoding=new JSONObject();
			sameEncoding.put("varSet", sameEncodingList.get(i));
			sameEncodingsConfig.add(sameEncoding);
		}
		return sameEncodingsConfig;
	}
 	
    /**
     * Creates pairs to exclude config JSON array 
     * @return The pairs to exclude JSON array
     */
    private JSONArray createPairs2ExcludeConfig(){
    	List<Pair> pairList=createPairList();
		// Each pair is written as {"0": first, "1": second}, e.g. Pair(A,B) gives
		// {"0":"A","1":"B"}.
		String first="0";
		String second="1";
		JSONArray jsonArray=new JSONArray();
 		for (int i=0; i<pairList.size();i++) {
			Pair pair=pairList.get(i);
			JSONObject json=new JSONObject();
			json.put(first,pair.getFirst());
			json.put(second,pair.getSecond());
			jsonArray.add(json);
		}
		return jsonArray;

    }
    
	/**
     * this is used to add the returned models to extension object 
	 * and to the generated features
	 * 
	 * @param context
	 * @param diagnostics
	 * @throws AslGeneratorException
     * 
     */
	@Override
	public void postAslExecution(AslExecutionContext context, List<Diagnostic> diagnostics) throws AslGeneratorException {
		
		// This relies on the paths set by generateAsl on this same instance.
		Container pmmlContainer=context.downloadContainer(pmmlContainerPath, false).getDownloadedContainer();
    	Container statxmlContainer=context.downloadContainer(statxmlContainerPath, false).getDownloadedContainer();
    	Container outputContainer=context.downloadContainer(outputContainerPath, false).getDownloadedContainer();
    	
    	//add the cotnainer to extension object 
    	extensionObject.setContainer("PMML", pmmlContainer);		
    	extensionObject.setContainer("StatXML", statxmlContainer);
    	
    	//Add the model to generated features
    	List<Feature> generatedFeatures=context.getGeneratedFeatures();
    	for(Feature feat: generatedFeatures){
    		feat.setContainer("PMML", pmmlContainer);
    		feat.setContainer("StatXML", statxmlContainer);
    		feat.setContainer("Output", outputContainer);
    		//setting the output options
    		List<String> outputItems=new ArrayList<String>();
    		List<Structure> outputOptions=new ArrayList<Structure>();
    		GSAROutputASLHelper outputhelper=new GSAROutputASLHelper(this.extensionObject);
    		outputhelper.generateOutputOptions(outputItems, outputOptions);
    		feat.setProperty("outputItems", outputItems);
			feat.setProperty("outputOptions", outputOptions);
    	}
    	
        
    }   

    /**
     * Helper Pair class Two fields included in a pair
     */ 
	class Pair {
		/**
		 * Element order matters, because first is written under key "0" and second under key "1".
		 */
		private String first;
		private String second;
		public Pair(String firstStr, String secondStr) {
			setFirst(firstStr);
			setSecond(secondStr);
		}
		/**
		 * @return the first
		 */
		public String getFirst() {
			return first;
		}
		/**
		 * @param first the first to set
		 */
		public void setFirst(String first) {
			this.first = first;
		}
		/**
		 * @return the second
		 */
		public String getSecond() {
			return second;
		}
		/**
		 * @param second the second to set
		 */
		public void setSecond(String second) {
			this.second = second;
		}
	}

}
