package com.obvezo.gsar.peer;

import com.obvezo.aeintegration.core.AslGeneratorException;
import com.obvezo.aeintegration.framework.AslExecutionContext;
import com.obvezo.aeintegration.framework.AslGenerationContext;
import com.obvezo.aeintegration.framework.spi.AslGenerationProvider;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.framework.common.core.Diagnostic;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.spi.ExtensionObjectPeer;
import com.obvezo.framework.common.extension.spi.OutputDataModelProvider;
import com.obvezo.framework.common.extension.spi.PaswDataModelException;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;

import java.util.List;

/**
 * An abstract implementation of the ASL ExtensionObjectPeer interface 
 * and base class for all GSAR classes.
 */
public abstract class GSARBasePeer implements ExtensionObjectPeer, AslGenerationProvider, OutputDataModelProvider {
	
	/**
	 * Stays null until initExtensionObject is called.
	 */
	protected ExtensionObject extensionObject = null;
	
	public GSARBasePeer() {
	}

	/**
	 * Initializes the ASL extension object.
	 */
	public void initExtensionObject(ExtensionObject extensionObject, Properties params, ExtensionObjectContext context) {
		// Only the extension object is kept; params and context are not stored, so subclasses
		// needing them must override this method.
		this.extensionObject = extensionObject;
	}
	
	/**
	 * Retrieves the input data model that is attached to this feature.
	 */
	protected DataModel getOriginalInputDataModel() {
		// The extension object must be a FeatureImpl, or this cast throws ClassCastException.
		// Before initExtensionObject has run the field is null, so the next line throws
		// NullPointerException.
		FeatureImpl feature = (FeatureImpl)this.extensionObject;
		return feature.getInputDataModelProvider().getDataModel();
	}

	/**
	 * Returns whether or not this extension object can generate ASL.
	 */
	public boolean canGenerateAsl() {
		// Subclasses that produce ASL override this together with generateAsl.
		return false;
	}

	/**
	 * Generates ASL for the extension object. By default, this implementation returns null.
	 */
	public AslFunction generateAsl(AslProgram program, List<AslFunction> functionList,
			AslGenerationContext context, List<Diagnostic> diagnostics) throws AslGeneratorException {
		return null;
	}

	public void postAslExecution(AslExecutionContext executionContext,
			List<Diagnostic> diagnostics) throws AslGeneratorException {
	}

	public void preAslGeneration(AslGenerationContext generationContext,
			List<Diagnostic> diagnostics) throws AslGeneratorException {
	}

	public void disposeExtensionObject() {
		
	}

	public void onExtensionObjectEvent(ExtensionObjectEvent event) {
	}

	public List<DataModelOperation> getDataModelOperations(DataModel dataModel,
			Properties props) throws PaswDataModelException {
		// Returns null rather than an empty list, so callers must handle null.
		return null;
	}

}
