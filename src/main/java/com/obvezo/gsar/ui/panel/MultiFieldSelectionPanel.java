package com.obvezo.gsar.ui.panel;

import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.gsar.ui.common.UIUtil;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.field.FieldListHelper;
import com.obvezo.ui.swing.common.field.FieldListModel;
import com.obvezo.ui.swing.common.field.FieldListRenderer;
import com.obvezo.ui.swing.common.field.SelectionProvider;
import com.obvezo.ui.swing.common.field.SelectionProviderListRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The generic multi-field selection panel.
 * 
 * 
 */
public class MultiFieldSelectionPanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    /**
     * 
     * Resource key for the select flags button
     */
    public static final String SELECT_FLAGS = "FieldSelection.selectFlags";
    /**
     * 
     * Resource key for the select nominals button
     */
    public static final String SELECT_NOMINALS = "FieldSelection.selectNominals";
    /**
     * 
     * Resource key for the select ranges button
     */
    public static final String SELECT_RANGES = "FieldSelection.selectRanges";
    /**
     * 
     * Resource key for the select all button
     */
    private static final String SELECT_ALL = "FieldSelection_selectAll";
    /**
     * 
     * Resource key for the select none button
     */
    private static final String SELECT_NONE = "FieldSelection.selectNone";
    
    private FieldListHelper selectorHelper;
    private JButton selectAllButton;
    private JButton selectAllFlagsButton;
    private JButton selectAllSetsButton;
    private JButton selectAllRangesButton;
    private JButton selectNoneButton;
    /**
     * Set through init. It is enabled only while two or more fields are selected. Null means there
     * is no button to update.
     */
    private JButton responseButton;
    private JList list;
    private JScrollPane scroller;
    
    private FieldListRenderer listRenderer;
    // parent resource provider -- should be resources from framework
    private SwingResourceProvider parentResourceProvider;
    // resource provider -- usually the resources in this project
    private SwingResourceProvider resourceProvider;
    
    /**
     * Creates the panel
     * @param cfListModel - model for local list
     * @param selectionProvider - selection provider for the fields
     * @param resourceProvider - swing resource provider
     * @param measures - list of measurement types (not used)
     *
     */
    public MultiFieldSelectionPanel(FieldListModel cfListModel,
                                    SelectionProvider selectionProvider,
                                    SwingResourceProvider resourceProvider,
                                    List<MeasurementType> measures) {
        this.resourceProvider = resourceProvider;
        // get system resource provider from plugin resource provider
        parentResourceProvider = resourceProvider.getSystemResourceProvider();
        
        // The list must exist before the scroller, the renderer and configureSelector, since all
        // of them wrap or use it.
        list = createFieldList(cfListModel);
        scroller = createScroller(list);
        
        listRenderer = new FieldListRenderer(parentResourceProvider);
        // use external selection provider
        list.setCellRenderer(new SelectionProviderListRenderer(listRenderer, selectionProvider));
        
        // configureScroller runs before configureSelector, which places the scroller into the
        // layout.
        configureScroller();
        configureSelector();
       
        // update enable state of measurement buttons if we have a model
        refresh(cfListModel);
    }
    
    /**
     * Call after construction to link the OK button. Clearing the selection makes every dialog
     * session start with nothing selected.
     */
    public void init(JButton responseBtn) {
        setResponseButton(responseBtn);
        releaseAllSelectedFields();
    }
    
    /**
     * Create the field list for the given model
     * @param model - ListModel
     *
     */
    protected JList createFieldList(FieldListModel model) {
        JList fieldList = new JList(model);
        fieldList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events during a drag are skipped, so the button is updated once per
                // finished selection change.
                if (!e.getValueIsAdjusting()) {
                    updateResponseButton();
                }
            }
        });
        return fieldList;
    }
    
    protected JScrollPane createScroller(JList list) {
        // There is no horizontal scrollbar, so long field names are cut off at the viewport edge.
        return new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
    
    protected void configureScroller() {
        // clients can override
    }
    
    /**
     *  Creates a new button, using the specified action
     *
     * @param actionResourceKey - resource key for what the button should do
     * @param resourceProvider - resource provider
     * @param compact - flag indicating whether it should be a compact button, less padding
     *
     */
    public JButton createButton(String actionResourceKey, SwingResourceProvider resourceProvider, boolean compact) {
        JButton button = new JButton();
        UIUtilities.getInstance().configureButton(button, actionResourceKey, resourceProvider);
        // The resource key doubles as the action command, so listeners can tell buttons apart by
        // getActionCommand.
        button.setActionCommand(actionResourceKey);
        if (compact) {
            UIUtilities.getInstance().makeButtonCompact(button);
        }
        return button;
    }
    
    protected void configureSelector() {
        setLayout(new BorderLayout());
        
        selectorHelper = new FieldListHelper(list, parentResourceProvider);
        
        JPanel buttonPanel = new JPanel(new FlowLayout());
        // the first and last buttons are always enabled. the rest are only
        // enabled if there's something available to select
        selectAllButton = (JButton) UIUtil.createButton(resourceProvider, SELECT_ALL);
        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAllFields();
            }
        });
        // The measurement buttons are compact and use the system provider. Their enabled state is
        // set by refresh.
        selectAllFlagsButton = createButton(SELECT_FLAGS, parentResourceProvider, true);
        selectAllFlagsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAllFlagFields();
            }
        });
        selectAllSetsButton = createButton(SELECT_NOMINALS, parentResourceProvider, true);
        selectAllSetsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAllSetFields();
            }
        });
        selectAllRangesButton = createButton(SELECT_RANGES, parentResourceProvider, true);
        selectAllRangesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAllRangeFields();
            }
        });
        selectNoneButton = (JButton) UIUtil.createButton(resourceProvider, SELECT_NONE);
        selectNoneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectNoFields();
            }
        });
        
        buttonPanel.add(selectAllButton);
        buttonPanel.add(selectAllFlagsButton);
        buttonPanel.add(selectAllSetsButton);
        buttonPanel.add(selectAllRangesButton);
        buttonPanel.add(selectNoneButton);
        
        add(selectorHelper, BorderLayout.NORTH);
        add(scroller, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Refreshes the component.
     * 
     */
    protected void refresh(FieldListModel cfModel) {
        if (cfModel != null) {
            boolean enableFlags = false;
            boolean enableSets = false;
            boolean enableRanges = false;
            // Only String elements naming a field in the data model count. Each field enables at
            // most one group: flag first, then discrete or set, then continuous.
            DataModel cfDM = cfModel.getDataModelProvider().getDataModel();
            ListModel listModel = list.getModel();
            for (int i = 0; i < listModel.getSize(); i++) {
                Object element = listModel.getElementAt(i);
                if (element instanceof String) {
                    Field field = cfDM.getField((String) element);
                    if (field != null) {
                        if (field.isMeasureFlag()) {
                            enableFlags = true;
                        } else if (field.isMeasureDiscrete() || field.isMeasureOrderedSet() || field.isMeasureUnorderedSet()) {
                            enableSets = true;
                        } else if (field.isMeasureContinuous()) {
                            enableRanges = true;
                        }
                    }
                }
            }
            // A button stays enabled only if at least one listed field belongs to its group.
            selectAllFlagsButton.setEnabled(enableFlags);
            selectAllSetsButton.setEnabled(enableSets);
            selectAllRangesButton.setEnabled(enableRanges);
        }
    }
    
    protected FieldListHelper getFieldSelectorHelper() {
        return selectorHelper;
    }
    
    /**
     * Public access to the JList object.
     * 
     * @return	the JList object associated with the panel
     */
    public JList getList() {
        return list;
    }
    
    /**
     * Get the name of the response fields that are selected.
     *
     * @return a List of fieldname Strings
     */
    public List<String> getSelectedFieldNames() {
        List<String> selected = new LinkedList<String>();
        // Names come back in list index order as a new list each call. Every selected element must
        // be a String.
        Object[] values = getList().getSelectedValues();
        for (Object value : values) {
            selected.add((String)value);
        }
        return selected;
    }
    
    public JList getListComponent(){
    	return this.list;
    }
    
    /**
     * Selects fields that are of the specified measurement type.
     *
     * @param measure
     *            the measurement type
     */
    protected void selectFieldsOfType(MeasurementType measure) {
        // This replaces the selection. addFieldsOfType adds to it instead.
        list.clearSelection();
        addFieldsOfType(measure);
    }
    /**
     * Adds fields that are of the specified measurement type to the field selection.
     *
     * @param measure
     *            the measurement type
     */
    protected void addFieldsOfType(MeasurementType measure) {
        ListModel model = list.getModel();
        // The list model must be a FieldListModel whose elements are String field names. Names
        // unknown to the data model are skipped.
        DataModel dataModel = ((FieldListModel)list.getModel()).getDataModelProvider().getDataModel();
        int size = model.getSize();
        for (int i = 0; i < size; i++) {
            Field field = dataModel.getField((String)model.getElementAt(i));
            if (field != null && field.getFieldMeasurement() == measure) {
                // Each matching index is added on its own, so the selection listener may fire once
                // per field.
                list.addSelectionInterval(i, i);
            }
        }
    }
    
    /**
     * Selects all fields.
     */
    public void selectAllFields() {
        // With an empty model this becomes (0, -1), which the default selection model ignores.
        list.setSelectionInterval(0, list.getModel().getSize() - 1);
    }
    
    /**
     * This has the same effect as selectNoFields. It is used by init to reset the dialog's
     * starting state.
     */
    public void releaseAllSelectedFields() {
        list.clearSelection();    
    }
    
    /**
     * Selects fields that are flags.
     */
    public void selectAllFlagFields() {
        selectFieldsOfType(MeasurementType.flag);
    }
    
    /**
     * Select all sets fields.
     */
    public void selectAllSetFields() {
        // The second call must add rather than select, or it would clear the nominal fields just
        // chosen.
        selectFieldsOfType(MeasurementType.nominal);
        addFieldsOfType(MeasurementType.ordinal);
    }
    
    /**
     * Selects all ranges fields.
     */
    public void selectAllRangeFields() {
        selectFieldsOfType(MeasurementType.continuous);
    }
    
    /**
     * Selects no feature fields.
     */
    public void selectNoFields() {
        list.clearSelection();
    }
    
    public void setResponseButton(JButton okBtn) {
    	this.responseButton = okBtn;
    }
    
    private void updateResponseButton() {
        if (responseButton!=null) {
        	// With zero or one field selected the response button is disabled. Two fields is the
        	// smallest group it accepts.
        	responseButton.setEnabled(this.getList().getSelectedValues().length >= 2);
        }
    }
}
