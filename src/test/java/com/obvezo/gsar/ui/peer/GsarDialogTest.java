/*
 * Drives the node's Swing controls for rule length and pairs to exclude through real components on
 * the event dispatch thread. setUp loads an example node, registers four controls under their
 * property keys with a GsarUIPeer, and packs the pairs control into a dialog that is never shown.
 * Tests press buttons found by text or tooltip, then read the control's value back as one
 * excludeFields list per row. The field selection dialog must hold the add button's click until it
 * closes, so a Timer firing inside that dialog's event loop drives it.
 */
package com.obvezo.gsar.ui.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.gsar.example.GsarExample;
import com.obvezo.gsar.ui.control.ItemsSettingWarnImgControl;
import com.obvezo.gsar.ui.control.MaxNAntSettingControl;
import com.obvezo.gsar.ui.control.MaxNConsSettingControl;
import com.obvezo.gsar.ui.control.PairsToExcludeControl;
import com.obvezo.gsar.ui.control.PairsToExcludeTable;
import com.obvezo.gsar.ui.dialog.MultiFieldSelectionDialog;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GsarDialogTest {

    /**
     * Rebuilt by setUp before every test, so no test sees rows or selections left by another.
     */
    private FeatureImpl node;
    private SwingFeatureUI featureUI;
    private MaxNAntSettingControl maxNAnt;
    private MaxNConsSettingControl maxNCons;
    private ItemsSettingWarnImgControl warning;
    private PairsToExcludeControl pairs;
    private JDialog window;

    /**
     * Unlike Runnable, lets a test body throw checked exceptions from inside the selection dialog.
     */
    private interface DialogAction {
        void run(MultiFieldSelectionDialog dialog) throws Exception;
    }

    private interface EdtAction {
        void run() throws Exception;
    }

    /**
     * invokeAndWait wraps anything thrown in the Runnable in an InvocationTargetException, so any
     * Exception is caught here and rethrown unwrapped on the calling thread. Errors such as a
     * failed assertion still arrive wrapped.
     */
    private static void onEdt(EdtAction action) throws Exception {
        // A one-element array, because the lambda can only assign into an effectively final
        // reference.
        Exception[] failure = {null};
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** The dialog with the four controls on the node's properties, as the host makes it. */
    @Before
    public void setUp() throws Exception {
        node = GsarExample.load("example/node.json");
        onEdt(() -> {
            featureUI = new SwingFeatureUI(node, new SwingResourceProvider(GsarExample.BUNDLE));
            featureUI.addControl("gsar.autoConv.MaxNAnt", maxNAnt = new MaxNAntSettingControl());
            featureUI.addControl("gsar.autoConv.MaxNCons", maxNCons = new MaxNConsSettingControl());
            featureUI.addControl("gsar.itemsRuleWarnImg", warning = new ItemsSettingWarnImgControl());
            featureUI.addControl("gsar.PairsToExclude", pairs = new PairsToExcludeControl());
            featureUI.setPeer(new GsarUIPeer());
            // The cast picks the JDialog(Frame) constructor; a bare null would be ambiguous among
            // the Frame, Dialog and Window overloads.
            window = new JDialog((Frame) null);
            window.add(pairs);
            // pack makes the dialog displayable and lays out the pairs control without showing it,
            // so its buttons and table can be found and clicked.
            window.pack();
        });
    }

    @After
    public void tearDown() throws Exception {
        // setUp creates a new dialog for each test, so each one is disposed here to free its
        // native resources.
        onEdt(() -> window.dispose());
    }

    /**
     * Depth-first search that collects matches in traversal order and excludes the starting
     * container. A match is also searched into, since every Swing component is a Container.
     */
    private static <T extends Component> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    /**
     * Matches by text or by tooltip, so icon-only buttons can be found by their tooltip. Returns
     * the first in traversal order and fails the test if none matches.
     */
    private static AbstractButton button(Container container, String text) {
        for (AbstractButton button : find(container, AbstractButton.class)) {
            if (text.equals(button.getText()) || text.equals(button.getToolTipText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Presses the pairs table's button with the tooltip of the resource key. */
    private void pressPairsButton(String key) {
        // The tooltip is looked up through the same resource provider the control uses, so the
        // test does not depend on the bundle's wording.
        button(pairs, featureUI.getSwingResourceProvider().getString(key)).doClick();
    }

    /** Presses the add button and runs the action in the field selection dialog it opens. */
    private void withSelectionDialog(DialogAction action) throws Exception {
        onEdt(() -> {
            // Preset to a failure. If the click returns without the timer ever finding the dialog,
            // the test fails instead of passing silently.
            Exception[] failure = {new Exception("no field selection dialog opened")};
            // The timer can only fire while the dialog's modal event loop runs inside doClick
            // below. A click that returned at once would leave the preset failure in place.
            Timer timer = new Timer(50, null);
            timer.addActionListener(e -> {
                for (Window w : Window.getWindows()) {
                    // Only a showing dialog counts, so a hidden one left over from an earlier test
                    // is skipped.
                    if (w instanceof MultiFieldSelectionDialog && w.isShowing()) {
                        timer.stop();
                        try {
                            failure[0] = null;
                            action.run((MultiFieldSelectionDialog) w);
                        } catch (Exception | AssertionError t) {
                            failure[0] = new Exception(t);
                        } finally {
                            // Hiding the dialog ends its modal loop, which lets doClick return
                            // even if the action clicked neither OK nor Cancel.
                            w.setVisible(false);
                        }
                    }
                }
            });
            timer.start();
            pressPairsButton("fieldChooser");
            // Stops the timer when no dialog ever opened, so it does not keep firing into the next
            // test.
            timer.stop();
            if (failure[0] != null) {
                throw failure[0];
            }
        });
    }

    /**
     * Reduces the control's value, a list of Structures, to each row's excludeFields list, so rows
     * can be compared as plain lists.
     */
    private List<Object> rows() {
        List<Object> rows = new ArrayList<Object>();
        for (Object row : (List<?>) pairs.getControlValue()) {
            rows.add(((Structure) row).getAttributeValue("excludeFields"));
        }
        return rows;
    }

    private static List<Object> selected(MultiFieldSelectionDialog dialog) {
        // getSelectedValues returns the selection in list order, so expected lists follow the
        // dialog's field order.
        return Arrays.asList(dialog.getListComponent().getSelectedValues());
    }

    @Test
    public void warningIconShowsWhileTheRuleLengthIsOverTen() throws Exception {
        // The second JLabel found depth-first is the one expected to carry the warning icon.
        JLabel icon = find(warning.getUIComponent(), JLabel.class).get(1);
        assertNotNull(icon.getIcon());
        onEdt(() -> {
            // 9 + 2 = 11 is over ten, so the icon must show. Cutting cons to 1 gives 10, which is
            // not over ten, so it must hide.
            maxNAnt.setControlValue(9);
            maxNCons.setControlValue(2);
        });
        // Read on the test thread after invokeAndWait has returned, so the EDT's updates are
        // complete.
        assertTrue(icon.isVisible());
        onEdt(() -> maxNCons.setControlValue(1));
        assertFalse(icon.isVisible());
    }

    @Test
    public void addAGroupOfFieldsThenDeleteIt() throws Exception {
        withSelectionDialog(dialog -> {
            JList<?> list = dialog.getListComponent();
            List<Object> names = new ArrayList<Object>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                names.add(list.getModel().getElementAt(i));
            }
            assertEquals(Arrays.asList("basket", "member", "income", "region"), names);
            // Indices 1 and 3 select member and region from the four listed fields.
            list.setSelectedIndices(new int[] {1, 3});
            AbstractButton ok = button(dialog, "OK");
            assertTrue(ok.isEnabled());
            ok.doClick();
        });
        // The example node already holds the row [basket, income]; the new group is appended after
        // it.
        assertEquals(Arrays.asList(Arrays.asList("basket", "income"), Arrays.asList("member", "region")), rows());

        onEdt(() -> {
            find(pairs, JTable.class).get(0).setRowSelectionInterval(0, 0);
            pressPairsButton("Field_delete");
        });
        assertEquals(Arrays.asList(Arrays.asList("member", "region")), rows());

        ArrayList<Object> value = new ArrayList<Object>();
        value.add(new DefaultStructure(PairsToExcludeTable.EXCLUDEROW_DEFINE, new Object[] {Arrays.asList("a", "b")}));
        // setControlValue replaces the whole list rather than appending, leaving only [a, b].
        onEdt(() -> pairs.setControlValue(value));
        assertEquals(Arrays.asList(Arrays.asList("a", "b")), rows());
    }

    @Test
    public void okStaysDisabledWithOneFieldAndAddsNothingOnCancel() throws Exception {
        withSelectionDialog(dialog -> {
            dialog.getListComponent().setSelectedIndex(0);
            // A group needs at least two fields, so one selection keeps OK disabled.
            assertFalse(button(dialog, "OK").isEnabled());
            button(dialog, "Cancel").doClick();
        });
        // Only the example node's starting row remains.
        assertEquals(1, rows().size());
    }

    @Test
    public void selectButtonsPickTheFieldsOfTheirMeasure() throws Exception {
        withSelectionDialog(dialog -> {
            button(dialog, "Flags").doClick();
            assertEquals(Arrays.asList("member"), selected(dialog));
            button(dialog, "Sets").doClick();
            assertEquals(Arrays.asList("basket", "region"), selected(dialog));
            button(dialog, "Ranges").doClick();
            assertEquals(Arrays.asList("income"), selected(dialog));
            button(dialog, "All").doClick();
            assertEquals(4, selected(dialog).size());
            button(dialog, "None").doClick();
            assertEquals(0, selected(dialog).size());
        });
    }

    @Test
    public void aGroupAlreadyInTheTableIsNotAddedTwice() throws Exception {
        withSelectionDialog(dialog -> {
            // Indices 0 and 2 are basket and income, the group the example node already holds, so
            // the table keeps its single row.
            dialog.getListComponent().setSelectedIndices(new int[] {0, 2});
            button(dialog, "OK").doClick();
        });
        assertEquals(Arrays.asList(Arrays.asList("basket", "income")), rows());
    }

    /** Puts the rows [a, b], [a, c] and [a, d] in the pairs control and returns its table. */
    private JTable tableOfThreeRows() {
        ArrayList<Object> value = new ArrayList<Object>();
        for (String second : new String[] {"b", "c", "d"}) {
            value.add(new DefaultStructure(PairsToExcludeTable.EXCLUDEROW_DEFINE, new Object[] {Arrays.asList("a", second)}));
        }
        pairs.setControlValue(value);
        return find(pairs, JTable.class).get(0);
    }

    @Test
    public void deleteRemovesEverySelectedRow() throws Exception {
        onEdt(() -> {
            JTable table = tableOfThreeRows();
            table.setRowSelectionInterval(0, 0);
            // Rows 0 and 2 are selected together, checking that delete handles a non-contiguous
            // selection.
            table.addRowSelectionInterval(2, 2);
            pressPairsButton("Field_delete");
        });
        assertEquals(Arrays.asList(Arrays.asList("a", "c")), rows());
    }

    @Test
    public void deleteAfterSortingRemovesTheSelectedRow() throws Exception {
        onEdt(() -> {
            JTable table = tableOfThreeRows();
            // The first toggle sorts ascending and the second descending, so view row 0 holds [a,
            // d], model row 2. Deleting [a, b] instead would show that the view index was not
            // converted to a model index.
            table.getRowSorter().toggleSortOrder(0);
            table.getRowSorter().toggleSortOrder(0);
            table.setRowSelectionInterval(0, 0);
            pressPairsButton("Field_delete");
        });
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("a", "c")), rows());
    }

    @Test
    public void uiPeersHandActionsAndEventsToTheirActionHandler() {
        GsarModelUIPeer modelPeer = new GsarModelUIPeer();
        // Called before initSwingUI, so the peer must accept an action while it has no handler
        // yet.
        modelPeer.handleAction("refresh", null, null);
        modelPeer.initSwingUI(featureUI, node.getProperties(), featureUI);
        assertNotNull(modelPeer.actionHandler);
        modelPeer.handleAction("refresh", null, null);
        // Runs off the event dispatch thread; the test passes as long as neither peer call throws.
        modelPeer.onSwingUIEvent(new SwingUIEvent(SwingUIEvent.EventType.controlValueChanged, "gsar.PairsToExclude"));
    }
}
