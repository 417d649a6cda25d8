/*
 * Checks the nugget's peer over example/nugget.json: the fields it adds and removes in each output
 * phase, the scoring program it generates in ASL and EMBEDDED_SDL execution modes, and the scoring
 * step's config. setUp loads the nugget, and init puts the PMML container and the execution mode
 * in place before initializing a new peer, so a test can switch modes. operations sets the phases
 * property and asks the peer for that phase's operations on a given input. generate then runs
 * preAslGeneration and generateAsl on a new program whose first function is an empty dataSource,
 * and functionNames lists that program's steps in order.
 */
package com.obvezo.gsar.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.json.java.JSONObject;
import com.obvezo.aeintegration.core.AslGeneratorException;
import com.obvezo.aeintegration.framework.ASPathRelative;
import com.obvezo.aeintegration.framework.AslExecutionContext;
import com.obvezo.aeintegration.framework.AslGenerationContext;
import com.obvezo.core.datamodel.DefaultDataModel;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.Diagnostic;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.data.AddField;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.data.RemoveField;
import com.obvezo.gsar.example.GsarExample;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GSARModelPeerTest {

    /**
     * The score fields phase 2 adds for the targets basket and region: the prediction, confidence
     * and rule id fields for rule 1, then the same three for rule 2, matching the name pattern
     * checked below with {G} as the rule number.
     */
    private static final List<String> SCORE_FIELDS = Arrays.asList("${M}{S}-basket & region-1",
            "${M}{R}{S}-basket & region-1", "${M}{S}-Rule_ID-1", "${M}{S}-basket & region-2",
            "${M}{R}{S}-basket & region-2", "${M}{S}-Rule_ID-2");

    private FeatureImpl nugget;
    private GSARModelPeer peer;
    /**
     * One container instance, so a test can use assertSame to check that the scoring step reads
     * this very object.
     */
    private Container pmml = new Container("pmml");
    private AslProgram program;
    private AslGenerationContext server;
    /**
     * Kept so a test can check that generateAsl hands back its input unchanged.
     */
    private AslFunction source;

    @Before
    public void setUp() throws Exception {
        nugget = GsarExample.load("example/nugget.json");
        init("ASL");
    }

    private void init(String mode) {
        // The container and mode are set before a new peer is initialized, so calling init again
        // switches the mode for the rest of a test.
        nugget.setContainer("PMML", pmml);
        nugget.getSession().setRuntimeAttribute(GsarExample.EXECUTION_MODE, mode);
        peer = new GSARModelPeer();
        peer.initExtensionObject(nugget, nugget.getProperties(), null);
    }

    private List<String> operations(DataModel input, String phase) {
        nugget.setProperty("phases", phase);
        List<String> operations = new ArrayList<String>();
        for (DataModelOperation operation : peer.getDataModelOperations(input, nugget.getProperties())) {
            // Anything that is not an AddField is taken to be a RemoveField.
            operations.add(operation instanceof AddField ? "add " + ((AddField) operation).getFieldName()
                    : "remove " + ((RemoveField) operation).getFieldName());
        }
        return operations;
    }

    private AslFunction generate() throws AslGeneratorException {
        program = new AslProgram();
        server = new AslGenerationContext();
        // Each run starts a new program and context, so functionNames sees only this run's steps.
        source = program.createAslFunction("dataSource", new JSONObject(), null);
        List<Diagnostic> diagnostics = new ArrayList<Diagnostic>();
        peer.preAslGeneration(server, diagnostics);
        return peer.generateAsl(program, Collections.singletonList(source), server, diagnostics);
    }

    private List<String> functionNames() {
        List<String> names = new ArrayList<String>();
        for (AslFunction function : program.getFunctions()) {
            names.add(function.getName());
        }
        return names;
    }

    private static List<String> prefixed(String prefix, List<String> names) {
        List<String> result = new ArrayList<String>();
        for (String name : names) {
            result.add(prefix + name);
        }
        return result;
    }

    private static List<String> joined(List<String> first, List<String> second) {
        List<String> result = new ArrayList<String>(first);
        result.addAll(second);
        return result;
    }

    /**
     * The element fields phase 1 adds for basket.
     */
    private static final List<String> ELEMENTS = Arrays.asList("basket_list_0", "basket_list_1", "basket_list_2");
    /**
     * The nugget's input fields, in data model order.
     */
    private static final List<String> ORIGINAL = Arrays.asList("basket", "member", "income");

    @Test
    public void outputDataModelAddsElementFieldsThenScoreFields() {
        // Both phases are asked against the unchanged input, so phase 2 lists only the score
        // fields.
        assertEquals(prefixed("add ", ELEMENTS), operations(nugget.getDataModel(), "phase1"));
        assertEquals(prefixed("add ", SCORE_FIELDS), operations(nugget.getDataModel(), "phase2"));
    }

    @Test
    public void phaseThreeRemovesTheElementFieldsAfterTheScoreFieldsAndOtherPhasesGiveNone() {
        // Phase 3 repeats phase 2's additions and then removes the element fields.
        assertEquals(joined(prefixed("add ", SCORE_FIELDS), prefixed("remove ", ELEMENTS)),
                operations(nugget.getDataModel(), "phase3"));
        // An unknown phase and a missing phase both give an empty list.
        assertEquals(Collections.emptyList(), operations(nugget.getDataModel(), "phase4"));
        nugget.setProperty("phases", null);
        assertEquals(Collections.emptyList(), peer.getDataModelOperations(nugget.getDataModel(), nugget.getProperties()));
    }

    @Test
    public void aslModeSplitsScoresAndFilters() throws Exception {
        // generateAsl returns the last step, the filter.
        AslFunction filter = generate();

        // There are three deriveFields for the three elements, then the data model update, the
        // scoring step, and a filter that keeps the original and score fields and drops the
        // element fields.
        assertEquals(Arrays.asList("dataSource", "deriveFields", "deriveFields", "deriveFields", "updateDataModel",
                "legacy:scoring", "filterFields"), functionNames());
        assertEquals(joined(ORIGINAL, SCORE_FIELDS), filter.getConfig().get("fields"));
        AslFunction scoring = filter.getInput();
        assertEquals("{\"association_prediction\":\"${M}{S}-basket & region-{G}\",\"association_confidence\":"
                + "\"${M}{R}{S}-basket & region-{G}\",\"association_ruleid\":\"${M}{S}-Rule_ID-{G}\"}",
                scoring.getConfig().get("namePattern").toString());
        // The scoring step's PMML path is resolved through a new execution context over the same
        // server, and that download gives back the container set in init.
        String pmmlPath = scoring.getInputContainers().get(0).getPath();
        AslExecutionContext store = new AslExecutionContext(server, new AslProgram(), Collections.<Feature>emptyList());
        assertSame(pmml, store.downloadContainer(new ASPathRelative(pmmlPath), false).getDownloadedContainer());
    }

    @Test
    public void namePatternNamesUpToFourTargetsAndCountsFiveOrMore() {
        nugget.setProperty("gsar.targetFields", new ArrayList<String>(Arrays.asList("a", "b", "c", "d")));
        // Up to four target names are joined with " & ".
        assertEquals("add ${M}{S}-a & b & c & d-1", operations(nugget.getDataModel(), "phase2").get(0));
        nugget.setProperty("gsar.targetFields", new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "e")));
        // Five or more targets give the count followed by "fields".
        assertEquals("add ${M}{S}-5 fields-1", operations(nugget.getDataModel(), "phase2").get(0));
    }

    @Test
    public void scoringConfigMapsTheLabelsAndNegatesEqualsBasket() throws Exception {
        // Each pair holds the property's label and the value expected in the scoring config; Other
        // passes through as it is.
        String[][] basketChecks = {{"NoPredictions", "isOutsideBasket"}, {"Predictions", "isInsideBasket"},
            {"NoCheck", "notCheckBasket"}, {"Other", "Other"}};
        String[][] criteria = {{"RuleSupport", "rulesupport"}, {"ConditionSupport", "support"},
            {"Confidence", "confidence"}, {"Lift", "lift"}, {"Deployability", "deployability"}};
        for (int i = 0; i < criteria.length; i++) {
            // Math.min clamps the index, so checks 0 to 3 are each used once and the fifth
            // criterion (i = 4) reuses the last check, Other.
            String[] check = basketChecks[Math.min(i, basketChecks.length - 1)];
            nugget.setProperty("gsarScore.assocCheckBasket", new CFEnum(1, check[0]));
            nugget.setProperty("gsarScore.assocRuleCriterion", new CFEnum(1, criteria[i][0]));
            JSONObject config = generate().getInput().getConfig();
            assertEquals(check[1], config.get("assocCheckBasket"));
            assertEquals(criteria[i][1], config.get("assocRuleCriterion"));
            // assocEqualsBasket is true for every combination tried.
            assertEquals(true, config.get("assocEqualsBasket"));
        }
    }

    @Test
    public void embeddedSdlGeneratesThePhaseOneStepThenThePhaseThreeStep() throws Exception {
        init("EMBEDDED_SDL");
        // This is the input the phase 3 step sees: the original fields plus the fields that phases
        // 1 and 2 add, built as score in GsarExample builds it.
        List<Field> phase3Fields = new ArrayList<Field>();
        DataModel input = nugget.getDataModel();
        for (int i = 0; i < input.getFieldCount(); i++) {
            phase3Fields.add(input.getField(input.getFieldName(i)));
        }
        for (String phase : new String[] {"phase1", "phase2"}) {
            nugget.setProperty("phases", phase);
            for (DataModelOperation operation : peer.getDataModelOperations(input, nugget.getProperties())) {
                phase3Fields.add(((AddField) operation).getField());
            }
        }

        // Phase 1 is set on the original input before step 1 is generated.
        operations(input, "phase1");
        AslFunction step1 = generate();
        // Step 1 has no scoring step; its filter keeps the original and element fields.
        assertEquals(Arrays.asList("dataSource", "deriveFields", "deriveFields", "deriveFields", "updateDataModel",
                "filterFields"), functionNames());
        assertEquals(joined(ORIGINAL, ELEMENTS), step1.getConfig().get("fields"));

        // Phase 3 runs on the extended model, and step 3 is only a filter down to the original and
        // score fields.
        operations(new DefaultDataModel(phase3Fields), "phase3");
        AslFunction step3 = generate();
        assertEquals(Arrays.asList("dataSource", "filterFields"), functionNames());
        assertEquals(joined(ORIGINAL, SCORE_FIELDS), step3.getConfig().get("fields"));
    }

    @Test
    public void embeddedSdlWithoutListFieldsReturnsTheInputUnchanged() throws Exception {
        FeatureImpl node = GsarExample.load("example/node.json");
        // A nugget over member and income only, with the same properties, so none of its fields is
        // a list.
        List<Field> primitives = new ArrayList<Field>();
        for (String name : new String[] {"member", "income"}) {
            primitives.add(node.getDataModel().getField(name));
        }
        FeatureImpl flat = new FeatureImpl(nugget.getSession(), GsarExample.BUNDLE, new DefaultDataModel(primitives));
        for (String name : nugget.getProperties().propertyNames()) {
            flat.setProperty(name, nugget.getProperty(name));
        }
        nugget = flat;
        init("EMBEDDED_SDL");
        operations(nugget.getDataModel(), "phase1");

        AslFunction result = generate();
        // With no list field nothing is derived, and the data source comes back as it went in.
        assertSame(source, result);
        assertEquals(Arrays.asList("dataSource"), functionNames());
    }

    @Test
    public void anUnknownOrMissingExecutionModeThrows() throws Exception {
        // "SDL" is an unknown mode and null is a missing one.
        for (String mode : new String[] {"SDL", null}) {
            init(mode);
            try {
                generate();
                // fail throws AssertionError, which the catch below does not take, so a generated
                // program fails the test.
                fail("generated ASL in mode " + mode);
            } catch (AslGeneratorException expected) {
            }
        }
    }
}
