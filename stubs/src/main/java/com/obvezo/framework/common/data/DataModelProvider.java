/*
 * Stand-in for the host's source of a data model.
 */
package com.obvezo.framework.common.data;

public interface DataModelProvider {

    DataModel getDataModel();

    void addDataModelListener(DataModelListener listener);

    void removeDataModelListener(DataModelListener listener);
}
