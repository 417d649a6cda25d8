/*
 * Checks the node's peer over example/node.json: the model-building program and the star:star
 * step's config, the diagnostics that stop generation, how list fields become element fields, how
 * exclude pairs expand, how target fields are recomputed, and what postAslExecution hands to a
 * nugget. Each generate call makes a new program, context and diagnostics list, then runs
 * preAslGeneration and generateAsl. function and starConfig look steps up by name in the latest
 * program. useFields swaps in a node over fields built in the test that carries the example node's
 * properties.
 */
package com.obvezo.gsar.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.json.java.JSONObject;
import com.obvezo.aeintegration.framework.AslExecutionContext;
import com.obvezo.aeintegration.framework.AslGenerationContext;
import com.obvezo.core.datamodel.DefaultDataModel;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.Diagnostic;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.data.StructureType;
import com.obvezo.framework.common.data.ValidValueDescriptor;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.data.FieldBase;
import com.obvezo.gsar.example.GsarExample;
import com.obvezo.gsar.ui.control.PairsToExcludeTable;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GSARPeerTest {

    private FeatureImpl node;
    private GSARPeer peer;
    private AslProgram program;
    private AslGenerationContext server;
    /**
     * Replaced by each generate call, so assertions see only the last run's diagnostics.
     */
    private List<Diagnostic> diagnostics;

    @Before
    public void setUp() throws Exception {
        node = GsarExample.load("example/node.json");
        peer = new GSARPeer();
        peer.initExtensionObject(node, node.getProperties(), null);
    }

    private AslFunction generate() throws Exception {
        program = new AslProgram();
        server = new AslGenerationContext();
        diagnostics = new ArrayList<Diagnostic>();
        AslFunction source = program.createAslFunction("dataSource", new JSONObject(), null);
        peer.preAslGeneration(server, diagnostics);
        return peer.generateAsl(program, Collections.singletonList(source), server, diagnostics);
    }

    /**
     * Returns the first function with that name in the last program, and fails the test when there
     * is none.
     */
    private AslFunction function(String name) {
        for (AslFunction function : program.getFunctions()) {
            if (function.getName().equals(name)) {
                return function;
            }
        }
        throw new AssertionError("no function " + name);
    }

    private Object starConfig(String key) {
        return function("star:star").getConfig().get(key);
    }

    /** A node over fields built in the test, with the example node's properties. */
    private void useFields(Field... fields) {
        FeatureImpl custom = new FeatureImpl(node.getSession(), GsarExample.BUNDLE,
                new DefaultDataModel(Arrays.asList(fields)));
        for (String name : node.getProperties().propertyNames()) {
            custom.setProperty(name, node.getProperty(name));
        }
        node = custom;
        peer.initExtensionObject(node, node.getProperties(), null);
    }

    /**
     * A nominal list field; an element count of 0 leaves the count to gsar.elementCount, as a test
     * below shows.
     */
    private static FieldBase listField(String name, StorageType storage, int elementCount, ValidValueDescriptor values) {
        FieldBase field = new FieldBase();
        field.setFieldName(name);
        field.setStorageType(storage);
        field.setMeasurementType(MeasurementType.nominal);
        field.setStructureType(StructureType.list);
        field.setElementCount(elementCount);
        field.setValidValueDescriptor(values);
        return field;
    }

    /**
     * A real, continuous field whose structure and role are left unset.
     */
    private static FieldBase primitiveField(String name) {
        FieldBase field = new FieldBase();
        field.setFieldName(name);
        field.setStorageType(StorageType.real);
        field.setMeasurementType(MeasurementType.continuous);
        return field;
    }

    /**
     * A mutable list, unlike Arrays.asList, so a property set from it can still change size.
     */
    private static List<String> names(String... names) {
        return new ArrayList<String>(Arrays.asList(names));
    }

    @Test
    public void generatesTheModelBuildingProgram() throws Exception {
        AslFunction output = generate();

        // The example node gives a program with no diagnostics.
        assertTrue(diagnostics.isEmpty());
        assertEquals("OutputComponent:GSAROutputComponent", output.getName());
        AslFunction star = function("star:star");
        // The output component depends on the star step alone.
        assertEquals(Collections.singletonList(star), output.getDependencies());
        assertEquals("filterFields", star.getInput().getName());
        assertEquals("updateDataModel", star.getInput().getInput().getName());
        // The star step reads from a filter over the data model update. The filter keeps the
        // element fields, then the output field, then the input fields.
        assertEquals(names("basket_list_0", "basket_list_1", "basket_list_2", "region", "member", "income"),
                star.getInput().getConfig().get("fields"));
        // Both-role list fields reach the star step as their element fields, while the other role
        // lists pass through as given.
        assertEquals(names("basket_list_0", "basket_list_1", "basket_list_2"), starConfig("BothFields"));
        assertEquals(names("member", "income"), starConfig("InputFields"));
        assertEquals(names("region"), starConfig("OutputFields"));
        assertEquals(5, starConfig("MaxNAnt"));
        assertEquals("ONLY_TRUE", starConfig("ItemCreationFromFlag"));
        // Support values are doubles, so they are compared within 1e-9.
        assertEquals(0.05, (Double) starConfig("MinSupport"), 1e-9);
        assertEquals(0.025, (Double) starConfig("MinAntSupport"), 1e-9);
        // All elements of one list field form a single encoding group.
        assertEquals("[{\"varSet\":[\"basket_list_0\",\"basket_list_1\",\"basket_list_2\"]}]",
                starConfig("SameEncoding").toString());
        // The output component reads the container the star step writes, matched by path.
        assertEquals(star.getOutputContainers().get(0).getPath(), output.getInputContainers().get(0).getPath());
    }

    @Test
    public void lengthAndRoleErrorsComeBackAsDiagnosticsWithNoFunction() throws Exception {
        // This pair of antecedent and consequent lengths is rejected before any function is made.
        node.setProperty("gsar.autoConv.MaxNAnt", 9);
        node.setProperty("gsar.autoConv.MaxNCons", 2);
        // An error gives null instead of a function.
        assertNull(generate());
        assertEquals(node.getLocalizedMessage("errMsg_maxLength_exceed"), diagnostics.get(0).getMessage());

        node.setProperty("gsar.autoConv.MaxNAnt", 5);
        // With no both-role fields and no output fields, generation reports the
        // errMsg_pred_or_both_empty message.
        node.setProperty("gsar.BothFields", names());
        node.setProperty("gsar.OutputFields", names());
        assertNull(generate());
        assertEquals(Diagnostic.Severity.ERROR, diagnostics.get(0).getSeverity());
        assertEquals(node.getLocalizedMessage("errMsg_pred_or_both_empty"), diagnostics.get(0).getMessage());

        node.setProperty("gsar.OutputFields", names("region"));
        // With the output field restored and the input fields emptied, generation reports the
        // condition-side message.
        node.setProperty("gsar.InputFields", names());
        assertNull(generate());
        assertEquals(node.getLocalizedMessage("errMsg_cond_or_both_empty"), diagnostics.get(0).getMessage());
    }

    @Test
    public void unknownFieldIsReportedAndLeftOut() throws Exception {
        // An unknown name among the input fields.
        node.setProperty("gsar.InputFields", names("member", "nosuch"));

        // Generation still succeeds with one diagnostic, and the unknown field is dropped from
        // InputFields.
        assertNotNull(generate());
        assertEquals(1, diagnostics.size());
        assertEquals("The field nosuch is not in the input data.", diagnostics.get(0).getMessage());
        assertEquals(names("member"), starConfig("InputFields"));
    }

    @Test
    public void listFieldsSplitIntoElementFieldsWithTheirValuesOrRange() throws Exception {
        // basket has two string elements with values a and b; scores is an integer list with range
        // 1 to 5 and no element count of its own.
        useFields(listField("basket", StorageType.string, 2, new ValidValueDescriptor(Arrays.<Object>asList("a", "b"))),
                listField("scores", StorageType.integer, 0, new ValidValueDescriptor(1, 5)), primitiveField("region"));
        node.setProperty("gsar.BothFields", names("basket", "scores"));
        node.setProperty("gsar.InputFields", names());
        node.setProperty("gsar.OutputFields", names("region"));
        node.setProperty("gsar.PairsToExclude", new ArrayList<Object>());
        generate();

        List<String> expressions = new ArrayList<String>();
        for (AslFunction function : program.getFunctions()) {
            if (function.getName().equals("deriveFields")) {
                expressions.add(function.getConfig().get("fields").toString());
            }
        }
        // There are five derive steps, one per element: two for basket and three for scores.
        assertEquals(5, expressions.size());
        // The valueAt index matches the element suffix: basket_list_1 takes element 1.
        assertTrue(expressions.contains("[{\"name\":\"basket_list_1\",\"expression\":\"valueAt(toInt(1),basket)\"}]"));
        // scores has no element count of its own: gsar.elementCount (3) gives it three elements.
        assertTrue(expressions.contains("[{\"name\":\"scores_list_2\",\"expression\":\"valueAt(toInt(2),scores)\"}]"));
        String updates = function("updateDataModel").getConfig().toString();
        // Each element field keeps its list's values or range in the data model update.
        assertTrue(updates, updates.contains("{\"name\":\"basket_list_0\",\"values\":[{\"value\":\"a\",\"displayLabel\":\"a\"},"
                + "{\"value\":\"b\",\"displayLabel\":\"b\"}]}"));
        assertTrue(updates, updates.contains("{\"name\":\"scores_list_0\",\"range\":{\"maxValue\":5,\"minValue\":1}}"));
    }

    @Test
    public void pairsToExcludeExpandListFieldsToTheirElements() throws Exception {
        useFields(listField("a", StorageType.string, 2, new ValidValueDescriptor(Arrays.<Object>asList("x"))),
                listField("b", StorageType.string, 2, new ValidValueDescriptor(Arrays.<Object>asList("y"))),
                primitiveField("income"));
        node.setProperty("gsar.BothFields", names("a", "b"));
        node.setProperty("gsar.InputFields", names("income"));
        node.setProperty("gsar.OutputFields", names());
        ArrayList<Object> rows = new ArrayList<Object>();
        // One exclude row that names the list fields a and b and the primitive field income.
        rows.add(new DefaultStructure(PairsToExcludeTable.EXCLUDEROW_DEFINE, new Object[] {names("a", "b", "income")}));
        node.setProperty("gsar.PairsToExclude", rows);
        generate();

        String a0b0 = "{\"0\":\"a_list_0\",\"1\":\"b_list_0\"}", a0b1 = "{\"0\":\"a_list_0\",\"1\":\"b_list_1\"}";
        String a1b0 = "{\"0\":\"a_list_1\",\"1\":\"b_list_0\"}", a1b1 = "{\"0\":\"a_list_1\",\"1\":\"b_list_1\"}";
        String incomeA0 = "{\"0\":\"income\",\"1\":\"a_list_0\"}", incomeA1 = "{\"0\":\"income\",\"1\":\"a_list_1\"}";
        String incomeB0 = "{\"0\":\"income\",\"1\":\"b_list_0\"}", incomeB1 = "{\"0\":\"income\",\"1\":\"b_list_1\"}";
        // Each pair of fields from the row, in the order (a, b), (income, a), (income, b), expands
        // to every pair of their elements: 4 + 2 + 2 = 8 pairs.
        assertEquals("[" + String.join(",", a0b0, a0b1, a1b0, a1b1, incomeA0, incomeA1, incomeB0, incomeB1) + "]",
                starConfig("PairsToExclude").toString());
    }

    @Test
    public void ruleCriterionIsMappedOnlyForConditionSupport() throws Exception {
        generate();
        // The example node's criterion comes out as AntSupport, while Lift passes through as Lift.
        assertEquals("AntSupport", starConfig("RuleCriterion"));
        node.setProperty("gsar.RuleCriterion", new CFEnum(2, "Lift"));
        generate();
        assertEquals("Lift", starConfig("RuleCriterion"));
    }

    @Test
    public void ruleTablesShowMaxNRulesWhenAllRulesAreDisplayed() throws Exception {
        generate();
        String artifacts = function("OutputComponent:GSAROutputComponent").getConfig().get("artifacts").toString();
        // By default each of the three rule tables shows 20 rules.
        assertTrue(artifacts, artifacts.contains("\"rule_dimension_number\":[20,20,20],"
                + "\"rule_dimension\":[\"TopRules4Confidence\",\"TopRules4Support\",\"TopRules4Lift\"]"));

        node.setProperty("gsar.ruleTables_rulesDisplay", new CFEnum(0, "all"));
        generate();
        artifacts = function("OutputComponent:GSAROutputComponent").getConfig().get("artifacts").toString();
        // With rulesDisplay set to all, each table's count becomes 100.
        assertTrue(artifacts, artifacts.contains("\"rule_dimension_number\":[100,100,100]"));
    }

    @Test
    public void inputDataModelChangeRecomputesTargetFieldsFromRoleLists() {
        // The value is cleared first, so the assertion shows that the event recomputes it.
        node.setProperty("gsar.targetFields", names());
        peer.onExtensionObjectEvent(new ExtensionObjectEvent(ExtensionObjectEvent.EventType.inputDataModelChanged));
        assertEquals(names("basket", "region"), node.getProperty("gsar.targetFields"));
    }

    @Test
    public void targetFieldsWithoutCustomRolesComeFromTheFieldsRoles() {
        // With roleUse false, changing BothFields leaves the result the same, because the targets
        // come from the fields' own roles.
        node.setProperty("roleUse", false);
        node.setProperty("gsar.BothFields", names("member"));
        peer.onExtensionObjectEvent(new ExtensionObjectEvent(ExtensionObjectEvent.EventType.inputDataModelChanged));
        assertEquals(names("basket", "region"), node.getProperty("gsar.targetFields"));
    }

    @Test
    public void postAslExecutionPutsTheContainersAndOutputOptionsOnTheNugget() throws Exception {
        generate();
        FeatureImpl nugget = new FeatureImpl(node.getSession(), GsarExample.BUNDLE,
                new DefaultDataModel(Collections.<Field>emptyList()));
        // This runs with the program and context of the generate call above.
        peer.postAslExecution(new AslExecutionContext(server, program, Collections.<Feature>singletonList(nugget)),
                diagnostics);

        assertNotNull(node.getContainer("PMML"));
        // The nugget gets the node's own container objects.
        assertSame(node.getContainer("PMML"), nugget.getContainer("PMML"));
        assertSame(node.getContainer("StatXML"), nugget.getContainer("StatXML"));
        assertEquals("gsarStatJSON written by OutputComponent:GSAROutputComponent", nugget.getContainer("Output").toString());
        List<?> items = (List<?>) nugget.getProperty("outputItems");
        List<?> options = (List<?>) nugget.getProperty("outputOptions");
        // There are eleven output items, each with an option at the same index, and the last one
        // is the word cloud.
        assertEquals(11, items.size());
        assertEquals(items.size(), options.size());
        assertEquals("gsar/interpretation/rulesWordCloud", items.get(10));
        DefaultStructure wordCloud = (DefaultStructure) options.get(10);
        assertEquals("TopRules4Lift", wordCloud.getAttributeValue("initialView"));
        assertEquals("Rules Word Cloud", wordCloud.getAttributeValue("title"));
    }

    @Test
    public void disposeDropsThePeersState() {
        peer.disposeExtensionObject();
        // After disposal the peer no longer holds the node.
        assertNull(peer.getExtensionObject());
    }
}
