/*
 * Stand-in for the host's interface of a node that generates ASL: the host calls
 * preAslGeneration, then generateAsl and, after the server ran the program, postAslExecution.
 */
package com.obvezo.aeintegration.framework.spi;

import com.obvezo.aeintegration.core.AslGeneratorException;
import com.obvezo.aeintegration.framework.AslExecutionContext;
import com.obvezo.aeintegration.framework.AslGenerationContext;
import com.obvezo.framework.common.core.Diagnostic;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;

import java.util.List;

public interface AslGenerationProvider {

    boolean canGenerateAsl();

    void preAslGeneration(AslGenerationContext generationContext, List<Diagnostic> diagnostics)
            throws AslGeneratorException;

    AslFunction generateAsl(AslProgram program, List<AslFunction> inputs, AslGenerationContext context,
            List<Diagnostic> diagnostics) throws AslGeneratorException;

    void postAslExecution(AslExecutionContext executionContext, List<Diagnostic> diagnostics)
            throws AslGeneratorException;
}
