/*
 * Stand-in for the host's interface of a peer that changes the data model flowing out of it.
 */
package com.obvezo.framework.common.extension.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.extension.data.DataModelOperation;

import java.util.List;

public interface OutputDataModelProvider {

    List<DataModelOperation> getDataModelOperations(DataModel dataModel, Properties properties)
            throws PaswDataModelException;
}
