/*
 * Stand-in for the host's list of field names, with the data model they come from.
 */
package com.obvezo.ui.swing.common.field;

import com.obvezo.framework.common.data.DataModelProvider;

import javax.swing.ListModel;

public interface FieldListModel extends ListModel<Object> {

    DataModelProvider getDataModelProvider();
}
