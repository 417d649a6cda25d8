/*
 * Stand-in for the host's renderer that draws each value with its delegate, in bold where its
 * SelectionProvider calls the value selected.
 */
package com.obvezo.ui.swing.common.field;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SelectionProviderListRenderer implements ListCellRenderer<Object> {

    private final ListCellRenderer<Object> delegate;
    private final SelectionProvider selectionProvider;

    public SelectionProviderListRenderer(ListCellRenderer<Object> delegate, SelectionProvider selectionProvider) {
        this.delegate = delegate;
        this.selectionProvider = selectionProvider;
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Component component = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (selectionProvider.isValueSelected(value)) {
            component.setFont(component.getFont().deriveFont(Font.BOLD));
        }
        return component;
    }
}
