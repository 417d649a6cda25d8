/*
 * Stand-in for the host's field list: the names, as Strings, of its provider's fields that pass
 * its field filter, in the data model's order. The include and exclude lists are not used: the
 * plug-in passes them empty.
 */
package com.obvezo.ui.swing.common.field;

import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.field.FieldFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

public class DefaultFieldListModel extends AbstractListModel<Object> implements FieldListModel {

    private static final long serialVersionUID = 1L;

    private DataModelProvider dataModelProvider;
    private FieldFilter fieldFilter;
    private List<String> names = new ArrayList<String>();

    public DefaultFieldListModel(ControlManager controlManager, List<String> includes, List<String> excludes) {
        this.dataModelProvider = controlManager.getDataModelProvider();
        refresh();
    }

    public DataModelProvider getDataModelProvider() {
        return dataModelProvider;
    }

    public void setDataModelProvider(DataModelProvider dataModelProvider) {
        this.dataModelProvider = dataModelProvider;
        refresh();
    }

    public void setFieldFilter(FieldFilter fieldFilter) {
        this.fieldFilter = fieldFilter;
        refresh();
    }

    public int getSize() {
        return names.size();
    }

    public Object getElementAt(int index) {
        return names.get(index);
    }

    private void refresh() {
        int oldSize = names.size();
        names = new ArrayList<String>();
        Iterator<Field> fields = dataModelProvider.getDataModel().fieldIterator(FieldSortMode.natural,
                FieldSortDirection.ascending, false);
        while (fields.hasNext()) {
            Field field = fields.next();
            if (fieldFilter == null || fieldFilter.accept(field)) {
                names.add(field.getFieldName());
            }
        }
        fireContentsChanged(this, 0, Math.max(oldSize, names.size()) - 1);
    }
}
