/*
 * Stand-in for the ASL server's run of a program and the context the host hands to the node
 * afterwards. The run does not compute anything the server's algorithms would: it writes an empty
 * container at the path of each function's output container. Downloads read the store, and the
 * generated features are the model nuggets that the host made for the run.
 */
package com.obvezo.aeintegration.framework;

import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.extension.Feature;
import com.spss.ae.aslhelpers.AslContainer;
import com.spss.ae.aslhelpers.AslFunction;
import com.spss.ae.aslhelpers.AslProgram;

import java.util.List;

public class AslExecutionContext {

    private final AslGenerationContext server;
    private final List<Feature> generatedFeatures;

    public AslExecutionContext(AslGenerationContext server, AslProgram program, List<Feature> generatedFeatures) {
        this.server = server;
        this.generatedFeatures = generatedFeatures;
        for (AslFunction function : program.getFunctions()) {
            for (AslContainer container : function.getOutputContainers()) {
                server.store.put(container.getPath(),
                        new Container(container.getName() + " written by " + function.getName()));
            }
        }
    }

    /** Reads what the store holds at path; the store keeps it whatever the flag says. */
    public Download downloadContainer(ASPathRelative path, boolean remove) {
        return new Download(server.store.get(path.asString()));
    }

    public List<Feature> getGeneratedFeatures() {
        return generatedFeatures;
    }

    /** The result of a download. */
    public static class Download {
        private final Container container;

        Download(Container container) {
            this.container = container;
        }

        public Container getDownloadedContainer() {
            return container;
        }
    }
}
