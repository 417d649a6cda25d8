/*
 * Generates the scoring step for a GSAR association model and predicts which fields that step
 * produces. Both jobs start from the original input data model, split its list-valued mining
 * fields with SplitListAslHelper, and derive three lists of data model operations: phase 1 adds
 * the split fields, phase 2 adds the scoring outputs from ScoringOutputDataModelProvider, and
 * phase 3 keeps those outputs and removes the split fields again. getDataModelOperations returns
 * one phase's operations and records its input model in currentInputDataModel, which generateAsl
 * later compares against in EMBEDDED_SDL mode. In ASL mode generateAsl chains split, remote
 * scoring and a field filter, so preAslGeneration must run first to set up the container paths.
 */
package com.obvezo.gsar.peer;

import com.ibm.json.java.JSONObject;
import com.obvezo.aeintegration.core.AslGeneratorException;
import com.obvezo.aeintegration.framework.ASPathRelative;
import com.obvezo.aeintegration.framework.AslGenerationContext;
import com.obvezo.core.application.callback.GetAttributeCallbackRequest;
import com.obvezo.core.application.callback.GetAttributeCallbackResponse;
import com.obvezo.core.datamodel.AddFieldImpl;
import com.obvezo.core.datamodel.RemoveFieldImpl;
import com.obvezo.core.property.DefaultProperties;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.util.FieldListSorter;
import com.obvezo.framework.common.ExtendedValue;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.Diagnostic;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.ExtendedField;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldGroup;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.data.FieldBase;
import com.obvezo.gsar.common.SplitListAslHelper;
import com.obvezo.scoring.provider.ScoringOutputDataModelProvider;
import com.spss.ae.aslhelpers.AslContainer;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GSARModelPeer extends GSARBasePeer {

    /**
     * Kept from initExtensionObject so that computeDataModelOps_Phase2 can initialise the scoring
     * provider with the same context.
     */
    private ExtensionObjectContext context = null; 
    /**
     * Set by preAslGeneration and read by genRemoteScoreAsl, so in ASL mode preAslGeneration must
     * run before generateAsl.
     */
    private ASPathRelative pmmlContainerPath; 
    private ASPathRelative datamodelContainerPath; 
    /**
     * Set on every getDataModelOperations call. In EMBEDDED_SDL mode generateAsl throws if it is
     * still null, and otherwise compares it with the phase field lists to decide which part of the
     * pipeline to emit.
     */
    private DataModel currentInputDataModel;
    /**
     * Prefix of the properties passed on to the remote scorer. genRemoteScoreAsl strips it, so
     * "gsarScore.autoConv.maxPredictions" reaches the score config as "maxPredictions".
     */
    private static final  String gsarScore_autoConv = "gsarScore.autoConv.";
    private static final  String  assoc_EqualsBasket="assocEqualsBasket";
    private static final String assoc_RuleCriterion = "assocRuleCriterion";     
    private static final String NODE_RUNTIME_ATTR_PREFIX = "feature.runtimattribute.";
    private static final String FEATURE_ID = "feature_id";
    private static final String PASW_ANNOTATION_ID = "pasw.annotation_id";
    private static final String PHASES = "phases";
    
    /**
     * Values of the "phases" property in getDataModelOperations, and the results of computePhase.
     */
    private class Phases{
        static final String phase1 = "phase1";
        static final String phase2 = "phase2";
        static final String phase3 = "phase3";
    }
    /**
     * Compared against the string form of the runtime execution_mode attribute. Only ASL and
     * EMBEDDED_SDL are handled in generateAsl; any other value makes it throw.
     */
    private class ExecutionMode{
        static final String SDL = "SDL";
        static final String EMBEDDED_SDL = "EMBEDDED_SDL";
        static final String ASL = "ASL";
        static final String UNKNOWN = "UNKNOWN ";
    }
    public void initExtensionObject(ExtensionObject extensionObject,Properties properties, ExtensionObjectContext context){
        super.initExtensionObject(extensionObject,properties, context);
        this.context = context;
    }
    
    public boolean canGenerateAsl(){
        return true;    
    }
    /**
     * Allocates two temporary paths and uploads the model's "PMML" container to the first. The
     * second is left empty and becomes the output container that genRemoteScoreAsl names
     * "ModelCapabilities".
     */
    public void preAslGeneration(AslGenerationContext context, List<Diagnostic> diagnostics) throws AslGeneratorException{
        pmmlContainerPath = context.createTempRelativePath();
        datamodelContainerPath = context.createTempRelativePath();
        context.uploadContainer(extensionObject.getContainer("PMML"), pmmlContainerPath);
    }
    /**
     * Asks the session, through a callback request, for the node's runtime attribute
     * "feature.runtimattribute.execution_mode", tagged with this node's annotation id as
     * feature_id. Returns null if the session supplies no attribute, and generateAsl treats null
     * as an error.
     */
    private Object getExecutionMode (){
        GetAttributeCallbackRequest getExecutionModeAttribute;
        getExecutionModeAttribute = new GetAttributeCallbackRequest(NODE_RUNTIME_ATTR_PREFIX + "execution_mode", extensionObject);
        getExecutionModeAttribute.setProperty(FEATURE_ID, (String) extensionObject.getProperty(PASW_ANNOTATION_ID));
        GetAttributeCallbackResponse getExecutionModeResponse = new GetAttributeCallbackResponse();
        ((Feature)extensionObject).getSession().handleCallback(getExecutionModeAttribute, getExecutionModeResponse);
        return   getExecutionModeResponse.getAtrribute();
    }
    /**
     * Translates the UI labels of the basket-check and rule-criterion enums into the spellings
     * written under the gsarScore.smartScore keys. A label that matches none of the cases is
     * copied unchanged, for example "Other" stays "Other". Nothing is written if the source
     * property is absent.
     */
    private void modifyPropertyValuesPreExecution(){
     //replace assocCheckBasket value, NoPredictions--isOutsideBasket, Predictions--isInsideBasket, NoCheck--notCheckBasket.
        Properties properties = extensionObject.getProperties();
        Object assocCheckBasket = properties.getProperty("gsarScore.assocCheckBasket");
        if (assocCheckBasket != null){
            CFEnum  assocCheckBasketVal = (CFEnum)assocCheckBasket;
            String val = assocCheckBasketVal.getLabel();
            if (val.equals("NoPredictions")){
                val = "isOutsideBasket"; 
            }else if (val.equals("Predictions")){
                val = "isInsideBasket"; 
            }else if (val.equals("NoCheck")){
                val = "notCheckBasket"; 
            }
            // The new enum always gets index 0; only its label is read later, in
            // genRemoteScoreAsl.
            CFEnum  newVal = new CFEnum(0,val);
            extensionObject.setProperty("gsarScore.smartScore.assocCheckBasket", newVal);
        }   
        
        Object ruleCrit = properties.getProperty("gsarScore.assocRuleCriterion");
        if (ruleCrit != null){
            CFEnum  rule = (CFEnum)ruleCrit;
            String val = rule.getLabel();
            if (val.equals("RuleSupport")){
                val = "rulesupport"; 
            }else if (val.equals("ConditionSupport")){
                val = "support"; 
            }else if (val.equals("Confidence")){
                val = "confidence"; 
            }else if (val.equals("Lift")){
                val = "lift"; 
            }else if (val.equals("Deployability")){
                val = "deployability"; 
            }
            
            CFEnum  newVal = new CFEnum(0,val);
            extensionObject.setProperty("gsarScore.smartScore.assocRuleCriterion", newVal);
        }        
    }    
    /**
     * Builds the ASL for this node from the first upstream function, so inputs must hold at least
     * one element. The property rewrite runs first because genRemoteScoreAsl reads the
     * gsarScore.smartScore values it writes. All three operation lists are computed before the
     * mode is known, because phase 3 is built on phase 2 and both modes use them.
     */
    public AslFunction generateAsl (AslProgram aslProgram, List<AslFunction> inputs, AslGenerationContext aslGenerationContext, List<Diagnostic> diagnostics) throws AslGeneratorException{
        //modify property values
        modifyPropertyValuesPreExecution();
        
        AslFunction asl = inputs.get(0);
        DataModel originalInputDataModel = getOriginalInputDataModel();
        Object executionMode =  getExecutionMode(); //SDL, EMBEDDED_SDL, or ASL
        // Both the runtime mode and the original input model are needed to choose and size the
        // pipeline, so a missing one ends generation with an exception.
        if(executionMode == null || originalInputDataModel == null){
            throw new AslGeneratorException();
        }     
        List<Field>  fields_dataModel_phase1 = new ArrayList<Field>();
        SplitListAslHelper splitListHelper = preComputeDataModel(originalInputDataModel,fields_dataModel_phase1);
        List<DataModelOperation> ops_phase1 = computeDataModelOps_Phase1(fields_dataModel_phase1, splitListHelper);
        List<DataModelOperation> ops_phase2 = computeDataModelOps_Phase2(fields_dataModel_phase1, extensionObject.getProperties());
        List<DataModelOperation> ops_phase3 = computeDataModelOps_Phase3(fields_dataModel_phase1, ops_phase2, splitListHelper);
        
        String mode = executionMode.toString();
        // ASL mode runs the whole pipeline remotely: split lists, score, then keep only the fields
        // left after the phase 3 adds and removes have been applied to the split model.
        if (mode.equals(GSARModelPeer.ExecutionMode.ASL)){
            //split the list fields, do the score, then filter the output fields
            asl = splitListHelper.genSplitListAsl(aslProgram, asl, aslGenerationContext);
            asl = genRemoteScoreAsl(aslProgram, asl, aslGenerationContext, diagnostics);   
            List<String> outputFieldNames = splitListHelper.handleDataModelOperations(fields_dataModel_phase1, ops_phase3);
            asl = splitListHelper.filterFields(aslProgram, asl, outputFieldNames);
            return asl;
        }else if (mode.equals(GSARModelPeer.ExecutionMode.EMBEDDED_SDL)){
            
            // EMBEDDED_SDL relies on getDataModelOperations having already recorded the model that
            // actually reaches this node.
            if (this.currentInputDataModel == null){
               throw new AslGeneratorException();
            }
            List<String> fields_phase1 = splitListHelper.handleDataModelOperations(fields_dataModel_phase1, ops_phase1);
            // If the original input already has exactly the phase 1 field names, splitting added
            // nothing, so the input function is passed through unchanged.
            if(compareDataModel(originalInputDataModel, fields_phase1))
               return asl; 
            // An empty phase, meaning the current input matches neither the original nor the phase
            // 2 fields, falls through both branches and returns the input function unchanged.
            String phase = computePhase(currentInputDataModel, originalInputDataModel, fields_dataModel_phase1, ops_phase2, splitListHelper);
            if (phase.equals(GSARModelPeer.Phases.phase1)){
                // In phase 1 this node only performs the split and trims the result to the phase 1
                // field list. Scoring happens elsewhere in this mode.
                asl = splitListHelper.genSplitListAsl(aslProgram, asl, aslGenerationContext);
                asl = splitListHelper.filterFields(aslProgram, asl, fields_phase1);
            }else if (phase.equals(GSARModelPeer.Phases.phase3)){
                // In phase 3 the input already carries the scores, so only the final filter is
                // applied: phase 2 outputs stay and the split fields are dropped.
                List<String> outputFieldNames = splitListHelper.handleDataModelOperations(fields_dataModel_phase1, ops_phase3);
                asl = splitListHelper.filterFields(aslProgram, asl, outputFieldNames);
            }
            return asl;
        }
        else{
            throw new AslGeneratorException();
        }
    }
    
    /**
     * Records inputDataModel for generateAsl, then returns the operations of the phase named by
     * the "phases" property. The split is always recomputed from the original input model, not
     * from inputDataModel. Phase 3 needs the phase 2 operations to build on, so it recomputes
     * them. A missing or unknown phase yields an empty list.
     */
    public List<DataModelOperation> getDataModelOperations(DataModel inputDataModel, Properties properties){
        //addFields used for ui displaying the score fields, which will be same with ASL result. addFields() are broken into 3 phases in order to show the field orders same as the result columns.
        //inputDataModel can be:
        //1. origin dataModel from left nodes input at ui
        //2. score phase1 dataModel: dm before split list
        //3. score phase2 dataModel: dm after smart score is applied
               
        Object phaseObj = properties.getProperty(PHASES); //phases can be "phase1", "phase2", "phase3"
        this.currentInputDataModel = inputDataModel; 
        DataModel originalInputDataModel = this.getOriginalInputDataModel();
        
        List<Field> fields_dataModel_phase1 = new ArrayList<Field>();
        if( phaseObj != null){
           String phase = (String)phaseObj;
           SplitListAslHelper splitListHelper = preComputeDataModel(originalInputDataModel,fields_dataModel_phase1);
           if(phase.equals(GSARModelPeer.Phases.phase1)){  
               return computeDataModelOps_Phase1(fields_dataModel_phase1, splitListHelper);
           }else if(phase.equals(GSARModelPeer.Phases.phase2)){
               return computeDataModelOps_Phase2(fields_dataModel_phase1, properties);
           }else if(phase.equals(GSARModelPeer.Phases.phase3)){
               List<DataModelOperation> ops_phase2 = computeDataModelOps_Phase2(fields_dataModel_phase1, properties);
               return computeDataModelOps_Phase3(fields_dataModel_phase1, ops_phase2, splitListHelper); 
           }else{
               return new ArrayList<DataModelOperation>();
           }
        }else {
           return new ArrayList<DataModelOperation>();
        }     
    }    
    
    /**
     * Splits the list-valued mining fields of dm and appends the resulting fields to splitFields,
     * which acts as an output parameter. The helper is returned because later steps need its map
     * of split field names and its ASL generators.
     */
    private SplitListAslHelper preComputeDataModel(DataModel dm, List<Field> splitFields){
        //in order to get correct datamodel result after call scoreDataModelProvider#getDataModelOperations()
        SplitListAslHelper splitHelper = new SplitListAslHelper(createInputFields(dm), dm, this.extensionObject, null);
        splitHelper.splitMiningListField();
        List<Field> outputs = splitHelper.computeOutputDataModelAfterSplitList(true);
        for (Iterator<Field> it = outputs.iterator(); it.hasNext();){
            splitFields.add(it.next());
        }
        return splitHelper;
    }
    /**
     * True when both models have the same field count and every name in inputDM exists in
     * phaseDataModel. Field order is ignored.
     */
    private boolean compareDataModel(DataModel inputDM, DataModel phaseDataModel){
        int count = inputDM.getFieldCount();
        if (count == phaseDataModel.getFieldCount()){
            for (int i = 0; i < inputDM.getFieldCount(); i++){
                String fieldName = inputDM.getFieldName(i);
                if (!phaseDataModel.containsField(fieldName))
                    return false;
            }
            return true;
        }
        return false;      
    }
    /**
     * Same test against a list of names: equal size, and every name in the list must be present in
     * inputDM.
     */
    private boolean compareDataModel(DataModel inputDM, List<String> fields){
        int count = inputDM.getFieldCount();
        if (count == fields.size()){
            for (Iterator<String> it = fields.iterator(); it.hasNext();){
                String fieldName = it.next();
                if (!inputDM.containsField(fieldName))
                    return false;
            }
            return true;
        }
        return false;      
    }    
    /**
     * Decides which stage of the embedded pipeline feeds this node. If the input equals the
     * original model the split has not happened yet (phase 1). If it equals the phase 1 fields
     * with the phase 2 operations applied, scoring is already done (phase 3). Otherwise it returns
     * the empty string.
     */
    private String computePhase(DataModel inputDM, DataModel originalInputDM, List<Field> fields_phase1, List<DataModelOperation> dataModelOps2, SplitListAslHelper splitListHelper){
        if (compareDataModel(inputDM, originalInputDM)){
            return GSARModelPeer.Phases.phase1;
        }else { 
            List<String> fields_phase2 = splitListHelper.handleDataModelOperations(fields_phase1, dataModelOps2);
            if (compareDataModel(inputDM, fields_phase2))
               return GSARModelPeer.Phases.phase3; 
        } 
        return "";
    }
    /**
     * Builds the JSON config for the "legacy:scoring" ASL function and chains that function after
     * asl. It reads the uploaded PMML container and writes model capabilities into the container
     * at datamodelContainerPath.
     */
    private AslFunction genRemoteScoreAsl(AslProgram aslProgram, AslFunction asl, AslGenerationContext aslGenerationContext, List<Diagnostic> diagnostics) throws AslGeneratorException{
        //remote scoring config
        Properties allProperties = this.extensionObject.getProperties();
        DefaultProperties scoreAutoConvProperties = new DefaultProperties();
        Set<String> allPropertiesName = allProperties.propertyNames();
        
        //=== Associated rule properties need be refreshed
        Object ruleCrit = allProperties.getProperty("gsarScore.smartScore.assocRuleCriterion");
        Object assocCheckBasket = allProperties.getProperty("gsarScore.smartScore.assocCheckBasket");

        //=== Remove the gsarScore.autoConv. prefix
        int length = gsarScore_autoConv.length();
        for (String name : allPropertiesName ){
            if (name.startsWith(gsarScore_autoConv)){
                Object property = allProperties.getProperty(name);
                scoreAutoConvProperties.addProperty(name.substring(length), property);     
            }
        }
        JSONObject scoreConfig = aslGenerationContext.createJSONConfig(scoreAutoConvProperties);
        
        //=== Should we check the basket?
        Object objVal = scoreAutoConvProperties.getProperty(assoc_EqualsBasket);
        if (objVal != null){          
            // The stored flag is written into the config inverted, so true becomes false. The
            // value must be a Boolean or the cast fails.
            scoreConfig.put(assoc_EqualsBasket, !(Boolean)objVal);
        }

        //=== Adapt to the pmml style
        if (ruleCrit!= null){
            CFEnum rule = (CFEnum)ruleCrit;
            scoreConfig.put(assoc_RuleCriterion, rule.getLabel());
        }
        if (assocCheckBasket!= null){
            CFEnum  assocCheckBasketVal = (CFEnum)assocCheckBasket;
            scoreConfig.put("assocCheckBasket", assocCheckBasketVal.getLabel());
        }
        
        //name template
        String scoringNamePtn = "scoring.namePattern";
        String  ass_pred = "association_prediction";  
        String  ass_conf = "association_confidence"; 
        String ruleId = "association_ruleid";
        // A missing name-pattern structure or attribute produces empty strings through
        // getStringAttribute, so all three keys are always present in the config.
        Structure namePattern =  (Structure)this.extensionObject.getProperty(scoringNamePtn);
        JSONObject namePtnJson = new JSONObject();
        namePtnJson.put(ass_pred, getStringAttribute(namePattern, ass_pred));
        namePtnJson.put(ass_conf, getStringAttribute(namePattern, ass_conf));
        namePtnJson.put(ruleId, getStringAttribute(namePattern, ruleId));
        
        scoreConfig.put("namePattern", namePtnJson);
        //score config end
        
        List<AslContainer> inputContainers = new ArrayList<AslContainer>();
        // The boolean flag is false for the PMML input container and true for the
        // ModelCapabilities output container.
        inputContainers.add(aslProgram.createContainer("InputPMML", pmmlContainerPath.asString(), false));
        List<AslContainer> outputContainers = new ArrayList<AslContainer>();
        outputContainers.add(aslProgram.createContainer("ModelCapabilities", datamodelContainerPath.asString(), true));       
        asl =  aslProgram.createAslFunction("legacy:scoring", scoreConfig, inputContainers, outputContainers, asl);
        
        return asl;
    }
    /**
     * Wraps field as an add operation under the same name. It copies storage, measurement, role,
     * label and the output and valid-value descriptors, and for an ExtendedField also its
     * structure, geo, depth and element count.
     */
    private DataModelOperation addField(Field field){
        FieldBase fieldBase = new FieldBase();
        fieldBase.setStorageType(field.getFieldStorage());
        fieldBase.setMeasurementType(field.getFieldMeasurement());
        fieldBase.setRoleType(field.getFieldRole());
        fieldBase.setFieldLabel(field.getFieldLabel());
        fieldBase.setModelOutputDescriptor(field.getModelOutputDescriptor());
        fieldBase.setValidValueDescriptor(field.getValidValueDescriptor());
        if (field instanceof ExtendedField){
            ExtendedField ext = (ExtendedField)field;
            fieldBase.setStructureType(ext.getFieldStructure());
            fieldBase.setGeo(ext.getGeo());
            fieldBase.setDepth(ext.getDepth());
            fieldBase.setElementCount(ext.getElementCount());
        }
        return new AddFieldImpl(field.getFieldName(), fieldBase);
    }
    /**
     * True if any list among the map's values contains fieldName. The map's keys are ignored.
     */
    private boolean isInSplitNameList(String fieldName, Map map){
        for (Iterator itKeys = map.keySet().iterator(); itKeys.hasNext();){
            Object key = itKeys.next();
            List<String> splitNames = (List<String>)map.get(key);
            if (splitNames.contains(fieldName))
               return true;  
        } 
        return false;
    }
    /**
     * Emits an add operation for each field produced by splitting; fields that already came from
     * the original input are skipped.
     */
    private List<DataModelOperation> computeDataModelOps_Phase1(List<Field> fields, SplitListAslHelper splitListHelper){
        List<DataModelOperation> ops = new ArrayList<DataModelOperation>();
        for (Iterator<Field> it = fields.iterator(); it.hasNext();){
            Field field = it.next();
            Map splitFieldNamesMap = splitListHelper.getSplitFieldNamesMap();
            if(isInSplitNameList(field.getFieldName(), splitFieldNamesMap))
                ops.add(addField(field));
        }
        return ops;
    }
    /**
     * Copies the auto-converted maxPredictions into scoring.maxPredictions, which the scoring
     * provider is then initialised with.
     */
    private void updateMaxPredictions(){
        Object maxPredictions = extensionObject.getProperty("gsarScore.autoConv.maxPredictions");
        if (maxPredictions != null){
            extensionObject.setProperty("scoring.maxPredictions", maxPredictions);
        }
    }
    /**
     * Rewrites the association prediction and confidence name patterns to embed the target names.
     * With targets ["A","B"] the prediction pattern becomes "${M}{S}-A & B-{G}"; with five or more
     * targets the middle part is "<count> fields", for example "5 fields". Nothing changes when
     * gsar.targetFields is absent or empty.
     */
    private void updateNamePatternProperty(){
        Object targets = extensionObject.getProperty("gsar.targetFields");
        if(targets == null)
           return;
        List<String> targetFieldNames = (List<String>)targets;
        int  length = targetFieldNames.size();
        if (length <= 0)
           return;
        int targetNameLimit =5;
        String targetName = "";
        if (length < targetNameLimit ){
            targetName  = targetFieldNames.get(0);
            for (int i = 1; i < length; i++){
                targetName += " & " + targetFieldNames.get(i);
            }            
        }
        else{
              targetName  = String.valueOf(length)+ " fields";      
        }
        // The cast assumes scoring.namePattern is present and is a DefaultStructure.
        DefaultStructure changePro = (DefaultStructure)extensionObject.getProperty("scoring.namePattern");
        int count = changePro.getAttributeCount();
        for (int i = 0; i < count; i++){
            String  name = changePro.getAttributeName(i);
            if(name.equals("association_prediction")){
                 // The property is read again because changeAttributeValue's result is written
                 // back each time; re-reading keeps an earlier change when the second attribute is
                 // updated.
                 Structure newChangePro =  (Structure) extensionObject.getProperty("scoring.namePattern");
                 extensionObject.setProperty("scoring.namePattern", newChangePro.changeAttributeValue(i, "${M}{S}-"+ targetName+ "-{G}"));     
            }
            if(name.equals("association_confidence")){
                 Structure newChangePro =  (Structure) extensionObject.getProperty("scoring.namePattern");
                 extensionObject.setProperty("scoring.namePattern", newChangePro.changeAttributeValue(i, "${M}{R}{S}-"+ targetName + "-{G}")); 
            }
        }
    }
    /**
     * Scores a view of the split fields. The max-predictions and name-pattern updates must come
     * before provider initialisation so that the provider reads the updated extension object.
     */
    private List<DataModelOperation> computeDataModelOps_Phase2(List<Field> fields, Properties properties){
        DataModel newInputDataModel = new  DataModelAfterSplitList(fields);
        ScoringOutputDataModelProvider provider = new ScoringOutputDataModelProvider();
        updateMaxPredictions();
        updateNamePatternProperty();
        provider.initExtensionObject(this.extensionObject, properties, this.context);
        return provider.getDataModelOperations(newInputDataModel, properties);
    }
    /**
     * Linear search by name. Null fields and fields with null names never match.
     */
    private boolean isInDataModel(List<Field>fields, String fieldName){
        for (Iterator<Field> it = fields.iterator(); it.hasNext();){
            Field field = it.next();
            if (field != null && field.getFieldName() != null && field.getFieldName().equals(fieldName))
                return true;
        }
        return false;
    }
    /**
     * Copies the phase 2 operations, then appends a remove operation for each split name that
     * exists among the phase 1 fields. Because the removals come after the adds, the split columns
     * disappear from the final model. A null split map leaves only the phase 2 operations.
     */
    private List<DataModelOperation> computeDataModelOps_Phase3(List<Field>  fields_phase1, List<DataModelOperation> ops2, SplitListAslHelper splitHelper){
        List<DataModelOperation>  dmOps = new ArrayList<DataModelOperation>();
        for (Iterator<DataModelOperation> itOps = ops2.iterator(); itOps.hasNext();){ //keep the phase2 score operations
            DataModelOperation op = itOps.next();
            dmOps.add(op); 
        }
        Map<String,List<String>> splitNamesMap = splitHelper.getSplitFieldNamesMap();
        if(splitNamesMap != null){
           for (Iterator it = splitNamesMap.keySet().iterator(); it.hasNext();){
               Object key = it.next();
               List<String> splitNames = splitNamesMap.get(key);
                for (Iterator<String> itNames = splitNames.iterator(); itNames.hasNext();){
                    String fieldName = itNames.next();
                    if (isInDataModel(fields_phase1, fieldName))
                       dmOps.add(new RemoveFieldImpl(fieldName));
                }
           }
        }
        return dmOps;       
    }
    /**
     * Field names in model index order, as SplitListAslHelper expects for its input fields.
     */
    private List<String> createInputFields(DataModel inputDataModel) {
        List<String> inputFields = new ArrayList<String>();
        for (int index=0; index<inputDataModel.getFieldCount(); index++) {
            String fieldName = inputDataModel.getFieldName(index);
            inputFields.add(fieldName);
        }
        return inputFields;
    }
     
    /**
     * Returns "" for a null structure or a missing attribute. A value that is present must be a
     * String, otherwise the cast fails.
     */
    public static String getStringAttribute(Structure obj, String tag) {
        if (obj == null)
            return "";

        Object attribute = obj.getAttributeValue(tag);
        return attribute == null ? "" : (String) attribute;
    }
    /**
     * Read-only DataModel over the split field list, used as the scoring provider's input. Only
     * ExtendedField instances become fields, but extended values are collected from every input
     * field into one map, so a later field overwrites an earlier field's value for the same key.
     */
    class  DataModelAfterSplitList implements DataModel{
        private Map<ExtendedValue, Object> extendedValuesMap = new HashMap<ExtendedValue, Object>();
        HashMap<String, Field> fieldsMap = new HashMap<String, Field>();
        /**
         * Keeps insertion order for getFieldName, while fieldsMap serves lookups by name and the
         * field count.
         */
        List<String>  fields = new ArrayList<String>();
        public DataModelAfterSplitList(List<Field> inputFields){
            int size = inputFields.size();
            for (int i = 0; i < size; i++){
                Field field = inputFields.get(i);
                initExtendedValuesMap(field);
                if (field instanceof ExtendedField){//it is an instance of ExtendedField
                    ExtendedField ext = (ExtendedField)field;
                    String fieldName = ext.getFieldName();
                    fields.add(fieldName);
                    fieldsMap.put(fieldName, ext);
                }
            }
        } 
        private void initExtendedValuesMap(Field field){
            Iterator<ExtendedValue>  it = field.extendedValueTypes();
            while (it.hasNext()){
               ExtendedValue key =  it.next();
               Object val = field.getExtendedValue(key);
               extendedValuesMap.put(key, val);
            }
        }
        public boolean containsField(String fieldName) {
            return fieldsMap.containsKey(fieldName);
        }

        /**
         * Starts from the map's values, which have no defined order, and relies on FieldListSorter
         * to impose the requested sort.
         */
        public Iterator<Field> fieldIterator(FieldSortMode sortMode, FieldSortDirection direction, boolean showLabels) {
            List<Field> fieldlist = new ArrayList<Field>();
            fieldlist.addAll(fieldsMap.values());
            return new FieldListSorter().fieldIterator(this, fieldlist, sortMode, direction, showLabels);
        }

        public Field getField(String fieldName) {
            return fieldsMap.get(fieldName);
        }

        public int getFieldCount() {
            return fieldsMap.size();
        }

        /**
         * An index outside 0 to size minus 1 returns null instead of throwing.
         */
        public String getFieldName(int index) {
            if(index >= 0 && index < fields.size())
                return fields.get(index);
            else
                return null;
        }  
        
        public boolean containsExtendedValue(ExtendedValue key) {
            return extendedValuesMap.containsKey(key);
        }

        public Object getExtendedValue(ExtendedValue key) {
            return extendedValuesMap.get(key);
        }

        public void setExtendedValue(ExtendedValue key, Object val) {
            extendedValuesMap.put(key, val);
        }

        /**
         * This model has no field groups, which agrees with getFieldGroupCount returning 0.
         */
        public FieldGroup getFieldGroup(int index) {
            return null;
        }

        public int getFieldGroupCount() {
            return 0;
        }

        public Iterator<ExtendedValue> extendedValueTypes() {
            return this.extendedValuesMap.keySet().iterator();
        }       
    }

}
