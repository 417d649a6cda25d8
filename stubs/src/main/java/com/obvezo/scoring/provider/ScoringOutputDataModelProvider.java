/*
 * Stand-in for the host's provider of a scoring nugget's score fields. For each prediction
 * number 1..scoring.maxPredictions (1 when unset) and each attribute of scoring.namePattern, it
 * adds one field named by that attribute's pattern with {G} replaced by the number; the host's
 * other markers are left as written. Confidence fields are real and continuous, the others string
 * and nominal. Both properties are read from the extension object.
 */
package com.obvezo.scoring.provider;

import com.obvezo.core.datamodel.AddFieldImpl;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.data.FieldBase;

import java.util.ArrayList;
import java.util.List;

public class ScoringOutputDataModelProvider {

    private ExtensionObject extensionObject;

    public void initExtensionObject(ExtensionObject extensionObject, Properties properties,
            ExtensionObjectContext context) {
        this.extensionObject = extensionObject;
    }

    public List<DataModelOperation> getDataModelOperations(DataModel dataModel, Properties properties) {
        List<DataModelOperation> operations = new ArrayList<DataModelOperation>();
        Object maxPredictions = extensionObject.getProperty("scoring.maxPredictions");
        int predictions = maxPredictions == null ? 1 : ((Number) maxPredictions).intValue();
        Structure namePattern = (Structure) extensionObject.getProperty("scoring.namePattern");
        for (int g = 1; g <= predictions && namePattern != null; g++) {
            for (int i = 0; i < namePattern.getAttributeCount(); i++) {
                boolean confidence = namePattern.getAttributeName(i).endsWith("confidence");
                FieldBase field = new FieldBase();
                field.setStorageType(confidence ? StorageType.real : StorageType.string);
                field.setMeasurementType(confidence ? MeasurementType.continuous : MeasurementType.nominal);
                String name = String.valueOf(namePattern.getAttributeValue(i)).replace("{G}", String.valueOf(g));
                operations.add(new AddFieldImpl(name, field));
            }
        }
        return operations;
    }
}
