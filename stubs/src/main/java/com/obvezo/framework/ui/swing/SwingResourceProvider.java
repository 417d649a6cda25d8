/*
 * Stand-in for the host's resource provider of a plug-in's dialogs: strings from a resource
 * bundle, images from beside that bundle, and the provider of the host's own strings.
 */
package com.obvezo.framework.ui.swing;

import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

public class SwingResourceProvider {

    private static final String SYSTEM_BUNDLE = "com.obvezo.framework.ui.swing.SystemResources";

    private final String bundleBaseName;
    private final ResourceBundle bundle;

    public SwingResourceProvider(String bundleBaseName) {
        this.bundleBaseName = bundleBaseName;
        this.bundle = ResourceBundle.getBundle(bundleBaseName);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    /** A label's text: the string under key. */
    public String getLabel(String key) {
        return getString(key);
    }

    /** The image in the file named, in the bundle's folder. */
    public Image getImage(String fileName) {
        String folder = bundleBaseName.substring(0, bundleBaseName.lastIndexOf('.') + 1).replace('.', '/');
        URL url = SwingResourceProvider.class.getClassLoader().getResource(folder + fileName);
        try {
            return url == null ? null : ImageIO.read(url);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public SwingResourceProvider getSystemResourceProvider() {
        return new SwingResourceProvider(SYSTEM_BUNDLE);
    }
}
