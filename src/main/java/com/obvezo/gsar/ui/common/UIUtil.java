package com.obvezo.gsar.ui.common;

import com.obvezo.framework.ui.swing.SwingResourceProvider;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSpinner;

/**
 * Creates the dialog's components from the plug-in's resources. A key names a string in the
 * resource bundle (a button's text, a tooltip), and key + ".image" names the file of an icon
 * beside the bundle.
 */
public class UIUtil {

	private static final String imageSuffix = ".image";

	/**
	 * The icon whose file the resource key + ".image" names.
	 */
	public static ImageIcon createIcon(SwingResourceProvider provider, String key) {
		return new ImageIcon(provider.getImage(provider.getString(key + imageSuffix)));
	}

	/**
	 * A spinner with the key's string as its tooltip. The caller sets its model.
	 */
	public static JSpinner createSpinner(SwingResourceProvider provider, String key) {
		JSpinner spinner = new JSpinner();
		spinner.setToolTipText(provider.getString(key));
		return spinner;
	}

	/**
	 * A button that shows the key's icon and has the key's string as its tooltip.
	 */
	public static JButton createIconButton(SwingResourceProvider provider, String key) {
		JButton button = new JButton(createIcon(provider, key));
		button.setToolTipText(provider.getString(key));
		return button;
	}

	/**
	 * A button with the key's string as its text.
	 */
	public static AbstractButton createButton(SwingResourceProvider provider, String key) {
		return new JButton(provider.getString(key));
	}
}
