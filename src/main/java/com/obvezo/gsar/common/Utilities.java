package com.obvezo.gsar.common;

import com.obvezo.core.extension.feature.DiagnosticImpl;
import com.obvezo.framework.common.core.Diagnostic;
import com.obvezo.framework.common.data.ExtendedField;
import com.obvezo.framework.common.data.StructureType;

import java.util.List;

/**
 * Utility methods
 *
 */
public class Utilities {

	public final static String error_invalidField = "invalidField";

	public final static String gsar_bothFields = "gsar.BothFields";
	public final static String gsar_outputFields = "gsar.OutputFields";
	public final static String gsar_inputFields = "gsar.InputFields";
	public final static String gsar_roleUse = "roleUse";
	public final static String gsar_targetFields = "gsar.targetFields";
	public final static String gsar_itemsRuleWarnImg = "gsar.itemsRuleWarnImg";
	public final static String gsar_MaxNAnt = "gsar.autoConv.MaxNAnt"; 
	public final static String gsar_MaxNCons = "gsar.autoConv.MaxNCons";
	public final static int maxItemsPerRule = 10;
	// preferences name 
	public static final String gsar_elementCount = "gsar.elementCount";

	
	// Used to determine the value of the new field added into the dataOut of DS scoring dictionary
	// How to set the value of the new boolean field referring to the outcome of
	// filtering through support and % confidence
	public static final String gsar_rule_support = "RuleSupport";
	public static final String gsar_condition_support = "ConditionSupport";
	public static final String gsar_Confidence = "Confidence";
	
	// Extra ranking metrics for STAR
	public static final String gsar_Lift = "Lift";
	public static final String gsar_Deployability = "Deployability"; 

	// following are for Item Set & STAR
	// don't need varChecks at Build time
	public static final String gsar_NoPredictions = "NoPredictions";
	// varChecks performed at Build time
	public static final String gsar_Predictions = "Predictions";
	// association rule does nothing, for when user forces fields chosen not Auto
	public static final String gsar_NoCheck = "NoCheck";

	
	/**
	 * Primitive fields always qualify. Other structures qualify only without geo and at depth 0,
	 * the same condition SplitListAslHelper uses to pick list fields to split.
	 */
	public static boolean canBeMinedByStar(ExtendedField extField){
		return ((StructureType.primitive == extField.getFieldStructure()) || ((extField.getGeo() == null) && (extField.getDepth() == 0)));
	}

	
	/**
	 * Appends to the caller's list, so the list must be non-null and modifiable.
	 */
	public static void report(List<Diagnostic> diagnostics,Diagnostic.Severity severity,String msg){

		DiagnosticImpl diagnostic = new DiagnosticImpl(severity, msg);
		diagnostics.add(diagnostic);
		
	}
}
