/*
 * Plays the host's part for the GSAR node and its model nugget, on the stand-ins in stubs/:
 *   build FILE         the node generates its model-building ASL, which the stand-in server runs
 *   score FILE [MODE]  the nugget gives its output data model and its scoring ASL (MODE: ASL,
 *                      the default, EMBEDDED_SDL or any other word)
 *   dialog FILE        the node's dialog with the GSAR controls
 * FILE is {"fields": [...], "properties": {...}}, as example/node.json and example/nugget.json.
 */
package com.obvezo.gsar.example;

import com.ibm.json.java.JSONObject;
import com.obvezo.aeintegration.core.AslGeneratorException;
import com.obvezo.aeintegration.framework.AslExecutionContext;
import com.obvezo.aeintegration.framework.AslGenerationContext;
import com.obvezo.core.datamodel.DefaultDataModel;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.property.descriptor.DefaultStructureDefinition;
import com.obvezo.core.property.descriptor.StringListProperty;
import com.obvezo.core.property.descriptor.StringProperty;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.Diagnostic;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.data.StructureType;
import com.obvezo.framework.common.data.ValidValueDescriptor;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.Session;
import com.obvezo.framework.common.extension.data.AddField;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.data.FieldBase;
import com.obvezo.framework.common.extension.data.RemoveField;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.gsar.peer.GSARBasePeer;
import com.obvezo.gsar.peer.GSARModelPeer;
import com.obvezo.gsar.peer.GSARPeer;
import com.obvezo.gsar.ui.control.ItemsSettingWarnImgControl;
import com.obvezo.gsar.ui.control.MaxNAntSettingControl;
import com.obvezo.gsar.ui.control.MaxNConsSettingControl;
import com.obvezo.gsar.ui.control.PairsToExcludeControl;
import com.obvezo.gsar.ui.peer.GsarUIPeer;
import com.obvezo.ui.swing.common.SwingFeatureUI;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Runs the node and nugget peers through the calls the host makes, in the host's order, and prints
 * each result. The tests reuse load, BUNDLE and EXECUTION_MODE to build their own features.
 */
public class GsarExample {

    public static final String BUNDLE = "com.obvezo.gsar.messages";
    /**
     * Key of the session runtime attribute that score sets before the model peer is initialized.
     * The tests show generation throwing when the value is neither ASL nor EMBEDDED_SDL, or when
     * it is missing.
     */
    public static final String EXECUTION_MODE = "feature.runtimattribute.execution_mode";
    /**
     * Index i names the property of the control at index i in dialog, so this array and that one
     * must keep the same order.
     */
    public static final String[] DIALOG_PROPERTIES = {"gsar.autoConv.MaxNAnt", "gsar.autoConv.MaxNCons",
        "gsar.itemsRuleWarnImg", "gsar.PairsToExclude"};

    public static void main(String[] args) throws Exception {
        // At least two arguments are needed, so a lone "build" falls to the usage message; for
        // {"score", "nugget.json"} the mode defaults to ASL.
        String command = args.length > 1 ? args[0] : "";
        if (command.equals("build")) {
            build(load(args[1]));
        } else if (command.equals("score")) {
            score(load(args[1]), args.length > 2 ? args[2] : "ASL");
        } else if (command.equals("dialog")) {
            FeatureImpl node = load(args[1]);
            // The file is read on the main thread, and the dialog is built and shown on the Swing
            // event thread.
            SwingUtilities.invokeLater(() -> dialog(node).setVisible(true));
        } else {
            System.err.println("usage: GsarExample build FILE | score FILE [MODE] | dialog FILE");
            System.exit(2);
        }
    }

    /** A node or nugget with the fields and properties of the file. */
    public static FeatureImpl load(String file) throws IOException {
        JSONObject json;
        try (Reader reader = new FileReader(file)) {
            json = JSONObject.parse(reader);
        }
        List<Field> fields = new ArrayList<Field>();
        // "fields" must be a list of objects. Each object needs name, storage and measure, and
        // those values must be exact constant names, or valueOf throws IllegalArgumentException.
        for (Object element : (List<?>) json.get("fields")) {
            Map<?, ?> f = (Map<?, ?>) element;
            FieldBase field = new FieldBase();
            field.setFieldName((String) f.get("name"));
            field.setStorageType(StorageType.valueOf((String) f.get("storage")));
            field.setMeasurementType(MeasurementType.valueOf((String) f.get("measure")));
            // A missing role leaves the role null. A missing structure gives primitive, and a
            // missing depth or elementCount gives 0.
            field.setRoleType(f.get("role") == null ? null : RoleType.valueOf((String) f.get("role")));
            field.setStructureType(f.get("structure") == null ? StructureType.primitive
                    : StructureType.valueOf((String) f.get("structure")));
            // JSON numbers arrive as Number, so intValue accepts fractional values too and drops
            // the fraction.
            field.setDepth(f.get("depth") == null ? 0 : ((Number) f.get("depth")).intValue());
            field.setElementCount(f.get("elementCount") == null ? 0 : ((Number) f.get("elementCount")).intValue());
            // When both values and range are given, values wins and range is ignored.
            if (f.get("values") != null) {
                field.setValidValueDescriptor(new ValidValueDescriptor((List<Object>) convert(f.get("values"))));
            } else if (f.get("range") != null) {
                List<?> range = (List<?>) convert(f.get("range"));
                // range is read as [lower, upper]; the tests show ValidValueDescriptor(1, 5)
                // coming out as minValue 1 and maxValue 5. A list shorter than two throws
                // IndexOutOfBoundsException.
                field.setValidValueDescriptor(new ValidValueDescriptor(range.get(0), range.get(1)));
            }
            fields.add(field);
        }
        // Each load makes a new Session with the default locale. Features built later in the same
        // run share it by passing getSession().
        FeatureImpl feature = new FeatureImpl(new Session(Locale.getDefault()), BUNDLE, new DefaultDataModel(fields));
        for (Map.Entry<String, Object> property : ((JSONObject) json.get("properties")).entrySet()) {
            feature.setProperty(property.getKey(), convert(property.getValue()));
        }
        return feature;
    }

    /** A JSON value as the host holds a property value. */
    private static Object convert(Object value) {
        // JSON4J reads integral numbers as Long, and the host holds them as Integer, so 5 becomes
        // Integer 5, the value the tests compare against. Values beyond the int range wrap, and
        // doubles, strings, booleans and null fall through unchanged.
        if (value instanceof Long) {
            return ((Long) value).intValue();
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (Object element : (List<?>) value) {
                list.add(convert(element));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // Only a map whose sole key is "enum" becomes an enum value, and its index is always
            // 0: {"enum": "Lift"} gives CFEnum(0, "Lift").
            if (map.size() == 1 && map.containsKey("enum")) {
                return new CFEnum(0, (String) map.get("enum"));
            }
            // Any other map becomes a structure with one attribute per key: a string-list
            // attribute for a list value and a string attribute otherwise, whatever the element
            // types.
            DefaultStructureDefinition definition = new DefaultStructureDefinition("structure");
            List<Object> values = new ArrayList<Object>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                String name = (String) entry.getKey();
                definition.addAttribute(entry.getValue() instanceof List ? new StringListProperty(name)
                        : new StringProperty(name));
                // Attributes and values are added in the same loop, so the value array lines up
                // with the definition's attributes in the map's iteration order.
                values.add(convert(entry.getValue()));
            }
            return new DefaultStructure(definition, values.toArray());
        }
        return value;
    }

    public static void build(FeatureImpl node) throws AslGeneratorException {
        GSARPeer peer = new GSARPeer();
        peer.initExtensionObject(node, node.getProperties(), null);
        // The event makes the peer recompute gsar.targetFields from the role lists, which is why
        // the value is printed after it.
        peer.onExtensionObjectEvent(new ExtensionObjectEvent(ExtensionObjectEvent.EventType.inputDataModelChanged));
        System.out.println("gsar.targetFields: " + node.getProperty("gsar.targetFields"));

        AslGenerationContext server = new AslGenerationContext();
        AslProgram program = new AslProgram();
        List<Diagnostic> diagnostics = new ArrayList<Diagnostic>();
        // generate returns null when an error diagnostic stops generation, and then nothing is
        // executed.
        AslFunction function = generate(peer, node.getDataModel(), server, program, diagnostics);
        if (function != null) {
            System.out.println("ASL program: " + program);
            // The nugget starts with an empty data model and the node's session. postAslExecution
            // fills in its containers and its outputItems and outputOptions.
            FeatureImpl nugget = new FeatureImpl(node.getSession(), BUNDLE, new DefaultDataModel(Collections.<Field>emptyList()));
            peer.postAslExecution(new AslExecutionContext(server, program, Collections.<Feature>singletonList(nugget)),
                    diagnostics);
            for (String name : new String[] {"PMML", "StatXML", "Output"}) {
                System.out.println("nugget " + name + ": " + nugget.getContainer(name));
            }
            System.out.println("nugget outputItems: " + nugget.getProperty("outputItems"));
            System.out.println("nugget outputOptions:");
            for (Object option : (List<?>) nugget.getProperty("outputOptions")) {
                System.out.println("  " + option);
            }
        }
        peer.disposeExtensionObject();
    }

    /** Generates as the host does, from a data source over the input's fields, and prints the diagnostics. */
    private static AslFunction generate(GSARBasePeer peer, DataModel input, AslGenerationContext server,
            AslProgram program, List<Diagnostic> diagnostics) throws AslGeneratorException {
        // The data source's config lists the input's field names in data model order.
        JSONObject source = new JSONObject();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < input.getFieldCount(); i++) {
            names.add(input.getFieldName(i));
        }
        source.put("fields", names);
        List<AslFunction> inputs = Collections.singletonList(program.createAslFunction("dataSource", source, null));
        peer.preAslGeneration(server, diagnostics);
        AslFunction function = peer.generateAsl(program, inputs, server, diagnostics);
        // Diagnostics are printed whether or not a function came back, and the list keeps them so
        // build can hand it on to postAslExecution.
        for (Diagnostic diagnostic : diagnostics) {
            System.out.println(diagnostic.getSeverity() + ": " + diagnostic.getMessage());
        }
        return function;
    }

    public static void score(FeatureImpl nugget, String mode) {
        // The PMML container and the execution mode are in place before the peer is initialized,
        // the same order the tests' init keeps.
        nugget.setContainer("PMML", new Container("the nugget's PMML"));
        nugget.getSession().setRuntimeAttribute(EXECUTION_MODE, mode);
        GSARModelPeer peer = new GSARModelPeer();
        peer.initExtensionObject(nugget, nugget.getProperties(), null);

        DataModel input = nugget.getDataModel();
        // after starts as the input's fields and collects the fields that phases 1 and 2 add. In
        // EMBEDDED_SDL mode it becomes the input of the phase 3 step.
        List<Field> after = new ArrayList<Field>();
        for (int i = 0; i < input.getFieldCount(); i++) {
            after.add(input.getField(input.getFieldName(i)));
        }
        // Each phase is asked against the same original input, so phase 2 reports only the score
        // fields and does not repeat phase 1's.
        for (String phase : new String[] {"phase1", "phase2", "phase3"}) {
            System.out.println(phase + ":");
            for (DataModelOperation operation : operations(peer, nugget, input, phase)) {
                if (operation instanceof AddField) {
                    Field field = ((AddField) operation).getField();
                    System.out.println("  add " + field.getFieldName() + " (" + field.getFieldStorage() + ")");
                    // Phase 3 adds the score fields again and removes the element fields, so its
                    // additions are printed but not collected.
                    if (!phase.equals("phase3")) {
                        after.add(field);
                    }
                } else {
                    System.out.println("  remove " + ((RemoveField) operation).getFieldName());
                }
            }
        }
        System.out.println("execution mode " + mode + ", input " + fieldNames(input) + ":");
        // This first generation runs on the original input, with the phases property left at
        // phase3 by the loop above.
        generateScoring(peer, input);
        if (mode.equals("EMBEDDED_SDL")) {
            // The phase 3 operations are fetched only so that the nugget takes this model as its
            // current input; their list is dropped.
            DataModel phase3Input = new DefaultDataModel(after);
            operations(peer, nugget, phase3Input, "phase3");
            System.out.println("execution mode " + mode + ", input " + fieldNames(phase3Input) + ":");
            generateScoring(peer, phase3Input);
        }
    }

    /** The nugget's operations on input, which the nugget keeps as its current input. */
    private static List<DataModelOperation> operations(GSARModelPeer peer, FeatureImpl nugget, DataModel input,
            String phase) {
        // getDataModelOperations reads the phase from the properties, so the property is set
        // before each call. An unknown phase or null gives no operations.
        nugget.setProperty("phases", phase);
        return peer.getDataModelOperations(input, nugget.getProperties());
    }

    private static void generateScoring(GSARModelPeer peer, DataModel input) {
        AslProgram program = new AslProgram();
        try {
            generate(peer, input, new AslGenerationContext(), program, new ArrayList<Diagnostic>());
            System.out.println("ASL program: " + program);
        } catch (AslGeneratorException e) {
            System.out.println("no ASL: " + e);
        }
    }

    private static List<String> fieldNames(DataModel dataModel) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < dataModel.getFieldCount(); i++) {
            names.add(dataModel.getFieldName(i));
        }
        return names;
    }

    /** The node's dialog with its GSAR controls; OK prints their values. */
    public static JDialog dialog(FeatureImpl node) {
        SwingFeatureUI featureUI = new SwingFeatureUI(node, new SwingResourceProvider(BUNDLE));
        PropertyControl[] controls = {new MaxNAntSettingControl(), new MaxNConsSettingControl(),
            new ItemsSettingWarnImgControl(), new PairsToExcludeControl()};
        JDialog dialog = new JDialog((java.awt.Frame) null, "GSAR");
        JPanel panel = new JPanel(new GridBagLayout());
        for (int i = 0; i < controls.length; i++) {
            // Each control is registered under its property name before its component is placed in
            // row i.
            featureUI.addControl(DIALOG_PROPERTIES[i], controls[i]);
            Insets insets = new Insets(4, 4, 4, 4);
            panel.add(new JLabel(DIALOG_PROPERTIES[i]), new GridBagConstraints(0, i, 1, 1, 0, 0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
            // Only the last row gets vertical weight, so extra height goes to it (with four
            // controls, i == 3 gives weighty 1). The control column's weightx of 1 lets it take
            // the extra width.
            int weighty = i == controls.length - 1 ? 1 : 0;
            panel.add(controls[i].getUIComponent(), new GridBagConstraints(1, i, 1, 1, 1, weighty,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
        }
        featureUI.setPeer(new GsarUIPeer());

        JButton ok = new JButton("OK");
        // OK prints each control's current value. The pairs table's value is a list of row
        // structures, and each row is reduced to its excludeFields attribute.
        ok.addActionListener(e -> {
            for (String property : DIALOG_PROPERTIES) {
                Object value = featureUI.getControlValue(property);
                if (value instanceof List && property.equals("gsar.PairsToExclude")) {
                    List<Object> pairs = new ArrayList<Object>();
                    for (Object row : (List<?>) value) {
                        pairs.add(((Structure) row).getAttributeValue("excludeFields"));
                    }
                    value = pairs;
                }
                System.out.println(property + ": " + value);
            }
            featureUI.dispose();
            dialog.dispose();
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window disposes the dialog without printing anything.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The dialog is packed to its components' sizes but not shown, so the caller makes it
        // visible.
        dialog.pack();
        return dialog;
    }
}
