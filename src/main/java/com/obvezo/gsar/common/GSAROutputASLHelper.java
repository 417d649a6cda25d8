/*
 * Builds the configuration for the GSAR output step of a generated ASL program, and the matching
 * list of displayable output items. The constructor reads the rule-table settings once into two
 * parallel lists of chosen rule dimensions and row limits. Both createOutputProperties and
 * genGSARInterpretation read those lists, so rule-table settings changed after construction are
 * not seen. generateGsarOutputASL creates a function that reads PMML and statistics XML
 * containers, writes a JSON container, and is registered as dependent on the build function.
 * generateOutputOptions walks the same display flags in the same order to fill caller-supplied
 * item and option lists.
 */
package com.obvezo.gsar.common;

import com.ibm.json.java.JSONObject;
import com.obvezo.aeintegration.core.AslGeneratorException;
import com.obvezo.aeintegration.framework.ASPathRelative;
import com.obvezo.aeintegration.framework.AslGenerationContext;
import com.obvezo.core.property.DefaultProperties;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.Feature;
import com.spss.ae.aslhelpers.AslContainer;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helper class to generate the GSAR output asl function and output options.
 */
public class GSAROutputASLHelper {
    /**
     * Keys of the top-level output config and of each artifact map.
     */
    public static final String LOCALE = "locale";
    public static final String ARTIFACTS = "artifacts";
    public static final String O_NAME = "name";
    public static final String O_RULE_DIMENSION = "rule_dimension";
    public static final String O_RULE_DIMENSION_NUMBER = "rule_dimension_number";

    /**
     * Artifact names placed under the "name" key of each artifacts entry; the prefix gives the
     * report section.
     */
    private static final String O_BUILD_SETTING_TABLE = "review.buildSettingsTable";
    private static final String O_RECORDS_SUMMARY_TABLE = "review.recordsSummaryTable";
    private static final String O_FIELDS_TRANSFORMATION_TABLE = "review.fieldsAndTransformationsTable";
    private static final String O_EXCLUDED_INPUTS_TABLE = "review.excludedInputsTable";

    private static final String O_RULE_STATS_TABLE = "evaluation.ruleStatisticsTable";
    private static final String O_MOST_FREQUENT_ITEMS_TABLE = "evaluation.mostFrequentItemsTable";
    private static final String O_MOST_FREQUENT_FIELDS_TABLE = "evaluation.mostFrequentFieldsTable";

    private static final String O_MOST_INTEREST_RULES_TABLE = "interpretation.mostInterestingRulesTable";
    private static final String O_MOST_INTEREST_RULES_WORDLE = "interpretation.mostInterestingRulesWordle";

    /**
     * Boolean node properties that switch optional tables on; both the artifact list and the
     * output item list test them.
     */
    private static final String DISPLAY_RECORDS_SUMMARY_TABLE = "gsar.recordsSummary";
    private static final String DISPLAY_FIELDS_TRANSFORMATION_TABLE = "gsar.fieldTransformation";

    private static final String DISPLAY_RULE_STATS_TABLE = "gsar.ruleStatistics";
    private static final String DISPLAY_MOST_FREQUENT_ITEMS_TABLE = "gsar.mostFrequentValues";
    private static final String DISPLAY_MOST_FREQUENT_FIELDS_TABLE = "gsar.mostFrequentFields";

    /**
     * Despite its name, this flag gates both the wordle artifact and the rulesWordCloud output
     * item.
     */
    private static final String DISPLAY_MOST_INTEREST_RULES_WORDLE = "gsar.createSortableWord";
    /**
     * Enum property whose label chooses the wordle's initial sort dimension in
     * genGSARInterpretation.
     */
    private static final String WORDLE_DEFAULT_SORT = "gsar.output_RuleCriterion";

    /**
     * Also cast to Feature for the session locale and localized messages, so a non-Feature
     * instance makes those casts throw ClassCastException.
     */
    private ExtensionObject extensionObject;

    /**
     * Parallel lists: entry i of ruleDimensionNumberList is the row limit for entry i of
     * ruleDimensionList. The constructor always appends to both together, keeping their lengths
     * equal.
     */
    private List<Object> ruleDimensionList = new ArrayList<Object>();
    private List<Object> ruleDimensionNumberList = new ArrayList<Object>();

    public GSAROutputASLHelper(ExtensionObject extensionObject) {
        this.extensionObject = extensionObject;

        Properties properties = extensionObject.getProperties();
        // Unboxing throws NullPointerException if the property is absent. The label "all" replaces
        // the limit with MaxNRules: with upToNum 10 and MaxNRules 50, every chosen dimension gets
        // 50.
        int upToNum = (Integer) properties.getProperty("gsar.ruleTables_upToNum");
        CFEnum rulesDisplay = (CFEnum) properties.getProperty("gsar.ruleTables_rulesDisplay");
        if (rulesDisplay.getLabel().equals("all")) {
            upToNum = (Integer) properties.getProperty("gsar.autoConv.MaxNRules");
        }

        // Only the Boolean.TRUE instance selects a dimension; null or FALSE leaves it out. These
        // checks fix the dimension order, so confidence and lift on gives
        // ["TopRules4Confidence","TopRules4Lift"] with limits [n, n].
        if (properties.getProperty("gsar.ruleTables_confidence") == Boolean.TRUE) {
            ruleDimensionList.add("TopRules4Confidence");
            ruleDimensionNumberList.add(upToNum);
        }

        if (properties.getProperty("gsar.ruleTables_conditionSupport") == Boolean.TRUE) {
            ruleDimensionList.add("TopRules4AntSupport");
            ruleDimensionNumberList.add(upToNum);
        }

        if (properties.getProperty("gsar.ruleTables_ruleSupport") == Boolean.TRUE) {
            ruleDimensionList.add("TopRules4Support");
            ruleDimensionNumberList.add(upToNum);
        }

        if (properties.getProperty("gsar.ruleTables_deployability") == Boolean.TRUE) {
            ruleDimensionList.add("TopRules4Deployability");
            ruleDimensionNumberList.add(upToNum);
        }

        if (properties.getProperty("gsar.ruleTables_lift") == Boolean.TRUE) {
            ruleDimensionList.add("TopRules4Lift");
            ruleDimensionNumberList.add(upToNum);
        }
    }

    /**
     * Generate the gsar model output part's function.
     */
    public AslFunction generateGsarOutputASL(AslProgram program, AslFunction buildGsarFn, AslGenerationContext context,
            ASPathRelative pmmlContainerPath, ASPathRelative statxmlContainerPath,
            ASPathRelative outputContainerPath) throws AslGeneratorException {
        // The function is built first so it can then be passed to addDependency together with
        // buildGsarFn.
        AslFunction gsarOutputFn = createGsarOutputFunction(program, buildGsarFn, context, pmmlContainerPath, statxmlContainerPath,
                outputContainerPath);

        // Add dependencies to build asl function
        program.addDependency(gsarOutputFn, buildGsarFn);

        return gsarOutputFn;

    }

    private AslFunction createGsarOutputFunction(AslProgram program, AslFunction buildGsarFn, AslGenerationContext context,
                                                 ASPathRelative pmmlContainerPath, ASPathRelative statxmlContainerPath,
                                                 ASPathRelative outputContainerPath) throws AslGeneratorException {
        List<AslContainer> outputContainers = new ArrayList<AslContainer>();
        // The output container named gsarStatJSON is bound to the caller's output path with true
        // as the third argument, while both inputs below pass false.
        outputContainers.add(program.createContainer("gsarStatJSON", outputContainerPath.asString(), true));

        List<AslContainer> inContainers = new ArrayList<AslContainer>();
        inContainers.add(program.createContainer("GSARPMML", pmmlContainerPath.asString(), false));
        inContainers.add(program.createContainer("GSARSTATXML", statxmlContainerPath.asString(), false));

        // Node properties become the locale and artifacts settings, which the context serializes
        // to the JSON config of the function.
        DefaultProperties tcmProperties = createOutputProperties(extensionObject.getProperties());
        JSONObject config = context.createJSONConfig(tcmProperties);

        return program.createAslFunction("OutputComponent:GSAROutputComponent",
                                         config, inContainers, outputContainers, null);

    }

    /**
     * Generate the property for GSAR output asl.
     * @param properties node properties.
     * @return default properties.
     */
    private DefaultProperties createOutputProperties(Properties properties) {
        // Produces the locale plus an ordered "artifacts" list of maps, each with a "name" key.
        // Build settings, excluded inputs and the most interesting rules table are always
        // included, and the other tables depend on their display flags. Keep these flags and this
        // order in step with genGSARReviewDocument, genGSAREvaluationDocument and
        // genGSARInterpretation, which build the matching output items.
        DefaultProperties outputProperties = new DefaultProperties();
        Feature feature = ((Feature) extensionObject);
        // Session resource locale, sent as its toString form, such as "en_US".
        Locale locale = feature.getSession().getResourceLocale();
        outputProperties.addProperty(LOCALE, locale.toString());

        ArrayList<Object> artifacts = new ArrayList<Object>();

        Map<String, Object> buildSettingsTable = new HashMap<String, Object>();
        buildSettingsTable.put(O_NAME, O_BUILD_SETTING_TABLE);
        artifacts.add(buildSettingsTable);

        if (properties.getProperty(DISPLAY_RECORDS_SUMMARY_TABLE) == Boolean.TRUE) {
            Map<String, Object> recordsSummaryTable = new HashMap<String, Object>();
            recordsSummaryTable.put(O_NAME, O_RECORDS_SUMMARY_TABLE);
            artifacts.add(recordsSummaryTable);
        }

        if (properties.getProperty(DISPLAY_FIELDS_TRANSFORMATION_TABLE) == Boolean.TRUE) {
            Map<String, Object> fieldTransformation = new HashMap<String, Object>();
            fieldTransformation.put(O_NAME, O_FIELDS_TRANSFORMATION_TABLE);
            artifacts.add(fieldTransformation);
        }

        Map<String, Object> excludedInputsTable = new HashMap<String, Object>();
        excludedInputsTable.put(O_NAME, O_EXCLUDED_INPUTS_TABLE);
        artifacts.add(excludedInputsTable);

        if (properties.getProperty(DISPLAY_RULE_STATS_TABLE) == Boolean.TRUE) {
            Map<String, Object> ruleStatisticsTable = new HashMap<String, Object>();
            ruleStatisticsTable.put(O_NAME, O_RULE_STATS_TABLE);
            artifacts.add(ruleStatisticsTable);
        }

        if (properties.getProperty(DISPLAY_MOST_FREQUENT_ITEMS_TABLE) == Boolean.TRUE) {
            Map<String, Object> infoMostFrequentItemsTable = new HashMap<String, Object>();
            infoMostFrequentItemsTable.put(O_NAME, O_MOST_FREQUENT_ITEMS_TABLE);
            artifacts.add(infoMostFrequentItemsTable);
        }

        if (properties.getProperty(DISPLAY_MOST_FREQUENT_FIELDS_TABLE) == Boolean.TRUE) {
            Map<String, Object> infoMostFrequentFieldsTable = new HashMap<String, Object>();
            infoMostFrequentFieldsTable.put(O_NAME, O_MOST_FREQUENT_FIELDS_TABLE);
            artifacts.add(infoMostFrequentFieldsTable);
        }

        Map<String, Object> mostInterestingRules = new HashMap<String, Object>();
        mostInterestingRules.put(O_NAME, O_MOST_INTEREST_RULES_TABLE);
        // Shares the constructor's lists by reference, not copies. The artifact is added even when
        // no rule-table flag is set, and the lists are then empty.
        mostInterestingRules.put(O_RULE_DIMENSION, ruleDimensionList);
        mostInterestingRules.put(O_RULE_DIMENSION_NUMBER, ruleDimensionNumberList);
        artifacts.add(mostInterestingRules);

        if (properties.getProperty(DISPLAY_MOST_INTEREST_RULES_WORDLE) == Boolean.TRUE) {
            // Unboxing throws if maxRulesDisplay is absent. Unlike the rule tables, the wordle
            // ignores the constructor's selections and always lists all five dimensions.
            int maxRulesForWordle = (Integer) properties.getProperty("gsar.maxRulesDisplay");
            
            List<Object> ruleDimensionListForWordle = new ArrayList<Object>();
            List<Object> ruleDimensionNumberListForWordle = new ArrayList<Object>();
            
            ruleDimensionListForWordle.add("TopRules4Confidence");
            ruleDimensionListForWordle.add("TopRules4AntSupport");
            ruleDimensionListForWordle.add("TopRules4Support");
            ruleDimensionListForWordle.add("TopRules4Deployability");
            ruleDimensionListForWordle.add("TopRules4Lift");
            // One limit per dimension keeps the two wordle lists parallel; maxRulesDisplay 20
            // gives [20,20,20,20,20].
            for (int i=0; i<ruleDimensionListForWordle.size(); i++) {
                ruleDimensionNumberListForWordle.add(maxRulesForWordle);
            }

            Map<String, Object> mostInterestingRulesWordle = new HashMap<String, Object>();
            mostInterestingRulesWordle.put(O_NAME, O_MOST_INTEREST_RULES_WORDLE);
            mostInterestingRulesWordle.put(O_RULE_DIMENSION, ruleDimensionListForWordle);
            mostInterestingRulesWordle.put(O_RULE_DIMENSION_NUMBER, ruleDimensionNumberListForWordle);
            artifacts.add(mostInterestingRulesWordle);
        }

        outputProperties.addProperty(ARTIFACTS, artifacts);

        return outputProperties;
    }

    
    /**
     * Appends the locale entry, then the review, evaluation and interpretation items. outputItems
     * and outputOptions grow in step, so index i of each describes the same item. Both lists must
     * be mutable. Each section's localized name is used as the display path of its items.
     */
    public void generateOutputOptions(List<String> outputItems, List<Structure> outputOptions)
    {
        Properties properties = extensionObject.getProperties();
        Feature feature = (Feature) extensionObject;
        Locale locale = feature.getSession().getResourceLocale();
        outputItems.add(LOCALE);
        outputOptions.add(OutputItemOptionHelper.createOutputItemOption(LOCALE, locale.toString()));

        String modelInformation = feature.getLocalizedMessage("output.modelInformation");
        String evaluation = feature.getLocalizedMessage("output.evaluation");
        String interpretation  = feature.getLocalizedMessage("output.interpretation");
        
        // Items are built under these prefixes, for example "gsar/review/settings".
        genGSARReviewDocument(properties, "gsar/review", modelInformation, outputItems, outputOptions);
        genGSAREvaluationDocument(properties, "gsar/evaluation", evaluation, outputItems, outputOptions);
        genGSARInterpretation(properties, "gsar/interpretation", interpretation, outputItems, outputOptions);
    }

    private void genGSARReviewDocument(Properties properties, String path, String sectionName, List<String> outputItems, List<Structure> outputOptions)
    {
        Feature feature = (Feature) extensionObject;
        
        // Settings and excluded inputs are always added, matching the always-present artifacts in
        // createOutputProperties. The optional tables fall between them in the same order.
        String item = path + "/settings";
        outputItems.add(item);
        String title = feature.getLocalizedMessage("output.settings");
        outputOptions.add(OutputItemOptionHelper.createOutputItemOption(item, sectionName, title));

        if (properties.getProperty(DISPLAY_RECORDS_SUMMARY_TABLE) == Boolean.TRUE) {
            item = path + "/recordsSummary";
            outputItems.add(item);
            title = feature.getLocalizedMessage("output.recordsSummary");
            outputOptions.add(OutputItemOptionHelper.createOutputItemOption(item, sectionName, title));
        }

        if (properties.getProperty(DISPLAY_FIELDS_TRANSFORMATION_TABLE) == Boolean.TRUE) {
            item = path + "/fields";
            outputItems.add(item);
            title = feature.getLocalizedMessage("output.fieldTransformations");
            outputOptions.add(OutputItemOptionHelper.createOutputItemOption(item, sectionName, title));
        }

        item = path + "/excludedInputs";
        outputItems.add(item);
        title = feature.getLocalizedMessage("output.excludedlInputs");
        outputOptions.add(OutputItemOptionHelper.createOutputItemOption(item, sectionName, title));
    }
    
    private void genGSAREvaluationDocument(Properties properties, String path, String sectionName, List<String> outputItems, List<Structure> outputOptions)
    {
        Feature feature = (Feature) extensionObject;
        // If none of the three flags is set, the method adds nothing and item keeps the bare path
        // unused.
        String item = path;
        String title = null;

        
        if (properties.getProperty(DISPLAY_RULE_STATS_TABLE) == Boolean.TRUE) {
            item = path + "/ruleStats";
            outputItems.add(item);
            title = feature.getLocalizedMessage("output.ruleStats");
            outputOptions.add(OutputItemOptionHelper.createOutputItemOption(item, sectionName, title));
        }

        if (properties.getProperty(DISPLAY_MOST_FREQUENT_ITEMS_TABLE) == Boolean.TRUE) {
            item = path + "/items";
            outputItems.add(item);
            title = feature.getLocalizedMessage("output.items");
            outputOptions.add(OutputItemOptionHelper.createOutputItemOption(item, sectionName, title));
        }

        if (properties.getProperty(DISPLAY_MOST_FREQUENT_FIELDS_TABLE) == Boolean.TRUE) {
            // Does not clash with the review "/fields" item because the prefix differs:
            // "gsar/evaluation/fields" versus "gsar/review/fields".
            item = path + "/fields";
            outputItems.add(item);
            title = feature.getLocalizedMessage("output.fields");
            outputOptions.add(OutputItemOptionHelper.createOutputItemOption(item, sectionName, title));
        }
    }
    
    private void genGSARInterpretation(Properties properties, String path, String sectionName, List<String> outputItems, List<Structure> outputOptions)
    {
        Feature feature = (Feature) extensionObject;
        String item;
        String title = null;
        // Rule tables use a nested display path, sectionName plus "/" plus the localized table
        // title, while the wordle below uses sectionName alone.
        String ruleTable = sectionName + "/" + feature.getLocalizedMessage("output.mostInterestingRulesTable");
        // Adds one item per chosen dimension in constructor order. For example, TopRules4Lift
        // gives "gsar/interpretation/mostInterestingRulesNonInteractive/TopRules4Lift" with title
        // key "output.TopRules4Lift".
        for (Object dimension : ruleDimensionList) {
            item = path + "/mostInterestingRulesNonInteractive/" + dimension.toString();
            outputItems.add(item);
            title = feature.getLocalizedMessage("output." + dimension.toString());
            outputOptions.add(OutputItemOptionHelper.createOutputItemOption(item, ruleTable, title));
        }

        if (properties.getProperty(DISPLAY_MOST_INTEREST_RULES_WORDLE) == Boolean.TRUE) {
            CFEnum wordleDefaultSort = (CFEnum) properties.getProperty(WORDLE_DEFAULT_SORT);
            String wordleDefaultSortStr = null;
            // Maps the enum label to a dimension name. Any label other than the four tested,
            // including an unexpected one, falls through to TopRules4Deployability.
            if (wordleDefaultSort.getLabel().equals("Confidence")) {
                wordleDefaultSortStr = "TopRules4Confidence";
            } else if (wordleDefaultSort.getLabel().equals("RuleSupport")) {
                wordleDefaultSortStr = "TopRules4Support";
            } else if (wordleDefaultSort.getLabel().equals("Lift")) {
                wordleDefaultSortStr = "TopRules4Lift";
            } else if (wordleDefaultSort.getLabel().equals("ConditionSupport")) {
                wordleDefaultSortStr = "TopRules4AntSupport";
            } else {
                wordleDefaultSortStr = "TopRules4Deployability";
            }

            item = path + "/rulesWordCloud";
            outputItems.add(item);
            title = feature.getLocalizedMessage("output.rulesWordCloud");
            // The four-argument overload puts the chosen dimension into the option's initialView
            // attribute.
            outputOptions.add(OutputItemOptionHelper.createOutputItemOption(item, sectionName, wordleDefaultSortStr, title));        
        }
    }
}
