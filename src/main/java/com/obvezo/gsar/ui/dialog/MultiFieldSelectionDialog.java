/*
 * A modal dialog that wraps a supplied field-selection panel with OK and Cancel buttons. On OK it
 * turns the selected field names into one exclusion entry and appends it to the table model. The
 * constructor builds the buttons before handing OK to the panel, which clears any earlier
 * selection and enables OK only while at least two fields are selected. OK, or a double click when
 * this dialog is registered as a mouse listener, applies the selection and hides the dialog;
 * Cancel only hides it.
 */
package com.obvezo.gsar.ui.dialog;

import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.gsar.common.ExcludeObject;
import com.obvezo.gsar.ui.common.UIUtil;
import com.obvezo.gsar.ui.model.PairsToExcludeModel;
import com.obvezo.gsar.ui.panel.MultiFieldSelectionPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * A dialog for selecting a group of fields that is added to the pairs-to-exclude table.
 *
 */
@SuppressWarnings({"serial","unchecked"})
public class MultiFieldSelectionDialog extends JDialog implements MouseListener {
    
    private static final long serialVersionUID = 1L;
    
    private MultiFieldSelectionPanel selectorPanel;
    private PairsToExcludeModel      tableModel;
    private SwingResourceProvider    resourceProvider;
    private JButton                  okButton;
    private JButton                  cancelButton;
    private JPanel                   buttonsPanel;
    
    private static final String ok_button_resKey     = "OK_BUTTON";
    private static final String cancel_button_resKey = "CANCEL_BUTTON";    
    
    /**
     * Create MultiFieldSelectionDialog
     * 
     *
     * @param parent: the parent (host)
     * @param title: title for the dailog
     * @param pnl: MultiFieldSelectionPanel
     * @param tableModel: the PairsToExclude data model object
     * @param resourceProvider: SwingResourceProvider  
     *
     */    
    public MultiFieldSelectionDialog(Dialog parent,
                                     String title,
                                     MultiFieldSelectionPanel pnl,
                                     PairsToExcludeModel tableModel,
                                     SwingResourceProvider resourceProvider) {
        super(parent, title, true);
        this.tableModel = tableModel;
        this.resourceProvider = resourceProvider;
        // Must run before selectorPanel.init(okButton); otherwise the panel would get a null
        // button and its selection listener would never enable OK.
        initButtons();
        
        selectorPanel = pnl;
        // init stores OK as the panel's response button and clears the list selection, so OK stays
        // disabled until two or more fields are picked again.
        selectorPanel.init(okButton);
        
        getContentPane().add(pnl, BorderLayout.CENTER);
        
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        // Sizes the dialog to the preferred sizes of the selector panel and the button row.
        pack();
    }
        
     
    /**
     * Initialize OK and Cancel button
     * 
     */
    public void initButtons() {
        buttonsPanel = new JPanel();
        
        okButton = (JButton) UIUtil.createButton(resourceProvider, ok_button_resKey);
        // Starts disabled; the panel's selection listener enables it once two or more values are
        // selected, so one selected field keeps it off.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
        
        cancelButton = (JButton) UIUtil.createButton(resourceProvider, cancel_button_resKey);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
    }
    
    // Exposes the panel's list, for example so a caller can attach this dialog as its mouse
    // listener.
    public JList getListComponent() {
        return this.selectorPanel.getList();
    }
    
    /**
     * OK button action handler
     * 
     */    
    public synchronized void doOK() {
        doApply();
        // Hides without disposing, so the same dialog can be shown again.
        setVisible(false);
    }
    
    /**
     * Apply changes
     * 
     */        
    public synchronized void doApply() {
        ArrayList<String> fieldNames = new ArrayList();
        // getSelectedFieldNames builds a new list from the current JList selection on every call,
        // so this loop re-reads the selection for each index.
        for (int i=0; i<selectorPanel.getSelectedFieldNames().size(); i++) {
            String selectedFieldName = selectorPanel.getSelectedFieldNames().get(i);
            fieldNames.add(selectedFieldName);
        }
        ExcludeObject excludes = new ExcludeObject(fieldNames);
        // The model skips an entry equal to an existing row and then fires a data-changed event so
        // the table repaints.
        tableModel.add(excludes);
    }
    
    /**
     * Cancel button action handler
     * 
     */
    public synchronized void doCancel() {
        setVisible(false);
    }

    /**
     * Override mouseClickd MouseListener
     * 
     *
     * @param e: MouseEvent
     *
     */    
    public void mouseClicked(MouseEvent e) {
        // A double click confirms just like OK; single clicks do nothing.
        if (e.getClickCount()==2) {
            doOK();
        }
    }
    

    // The remaining listener methods are empty because only clicks are used.
    public void mousePressed(MouseEvent e) {
        //do nothing   
    }
    
    public void mouseReleased(MouseEvent e) {
        //do nothing  
    }
            
    public void mouseEntered(MouseEvent e) {
        //do nothing 
    }
               
    public void mouseExited(MouseEvent e) {
        //do nothing 
    }     
}
