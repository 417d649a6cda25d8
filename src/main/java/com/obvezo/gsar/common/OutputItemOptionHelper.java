/*
 * Builds Structure values that describe how one output item is shown, using two structure
 * definitions filled once in static blocks. One is a string pair (old, new); the other is an
 * output item option with nine attributes. Every public overload delegates to the nine-argument
 * method, passing 0 or null for what it does not set. Values are positional, so the order of each
 * value array must match the order in which its static block adds attributes.
 */
package com.obvezo.gsar.common;

import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.property.descriptor.DefaultStructureDefinition;
import com.obvezo.core.property.descriptor.IntegerProperty;
import com.obvezo.core.property.descriptor.StringListProperty;
import com.obvezo.core.property.descriptor.StringProperty;
import com.obvezo.core.property.descriptor.StructureListProperty;
import com.obvezo.framework.common.core.Structure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OutputItemOptionHelper {

	private static final String STRING_PAIR_TYPE_ID = "StringPair";
	/**
	 * Pair type with attributes old then new, used as the element type of the replacedStrings list
	 * attribute.
	 */
	private static DefaultStructureDefinition STRING_PAIR_TYPE_DEFINE = new DefaultStructureDefinition(
	    STRING_PAIR_TYPE_ID);
	private static final String attributeOld = "old";
	private static final String attributeNew = "new";
	static {
		STRING_PAIR_TYPE_DEFINE.addAttribute(new StringProperty(attributeOld));
		STRING_PAIR_TYPE_DEFINE.addAttribute(new StringProperty(attributeNew));
	}

	private static final String OUTPUT_ITEM_OPTION_TYPE_ID = "OutputItemOption";
	/**
	 * Attributes are added in the order item, height, width, actions, externalSources,
	 * replacedStrings, path, initialView, title, and the nine-argument method passes its values in
	 * that same order.
	 */
	private static DefaultStructureDefinition OUTPUT_ITEM_OPTION_TYPE_DEFINE = new DefaultStructureDefinition(
	    OUTPUT_ITEM_OPTION_TYPE_ID);
	private static final String attributeItem = "item";
	private static final String attributeHeight = "height";
	private static final String attributeWidth = "width";
	private static final String attributeActions = "actions";
	private static final String attributeExternalSources = "externalSources";
	private static final String attributeReplaceStrings = "replacedStrings";
	private static final String attributePath = "path";
	private static final String attributeInitialView = "initialView";
	private static final String attributeTitle = "title";
	static {
		OUTPUT_ITEM_OPTION_TYPE_DEFINE.addAttribute(new StringProperty(
		    attributeItem));
		// Height and width are integer properties created with 0, which the overloads without
		// sizes also pass.
		OUTPUT_ITEM_OPTION_TYPE_DEFINE.addAttribute(new IntegerProperty(
		    attributeHeight, 0));
		OUTPUT_ITEM_OPTION_TYPE_DEFINE.addAttribute(new IntegerProperty(
		    attributeWidth, 0));
		OUTPUT_ITEM_OPTION_TYPE_DEFINE.addAttribute(new StringListProperty(
		    attributeActions));
		OUTPUT_ITEM_OPTION_TYPE_DEFINE.addAttribute(new StringListProperty(
		    attributeExternalSources));
		OUTPUT_ITEM_OPTION_TYPE_DEFINE.addAttribute(new StructureListProperty(
		    attributeReplaceStrings, STRING_PAIR_TYPE_DEFINE));
		OUTPUT_ITEM_OPTION_TYPE_DEFINE.addAttribute(new StringProperty(
		    attributePath));
		OUTPUT_ITEM_OPTION_TYPE_DEFINE.addAttribute(new StringProperty(
		    attributeInitialView));
		OUTPUT_ITEM_OPTION_TYPE_DEFINE.addAttribute(new StringProperty(
		    attributeTitle));
	}

	/**
	 * Positional: oldOne fills "old" and newOne fills "new".
	 */
	private static Structure createStringPair(String oldOne, String newOne) {
		return new DefaultStructure(STRING_PAIR_TYPE_DEFINE, new Object[] {
		    oldOne, newOne });
	}

	/**
	 * A null map gives an empty list, not null. Pair order follows the map's key iteration, so a
	 * HashMap gives no fixed order. {"a"->"b"} yields one pair with old "a" and new "b".
	 */
	private static List<Structure> createStringPairs(Map<String, String> pairs) {
		if (pairs == null)
			return new ArrayList<Structure>();

		List<Structure> stringPairs = new ArrayList<Structure>();
		for (String oldOne : pairs.keySet()) {
			String newOne = pairs.get(oldOne);
			stringPairs.add(createStringPair(oldOne, newOne));
		}
		return stringPairs;
	}

	/**
	 * Sets only the size; path, initialView and title stay null.
	 */
	public static Structure createOutputItemOption(String item, int height,
	    int width) {
		return createOutputItemOption(item, height, width, null, null, null, null,
		    null, null);
	}

	public static Structure createOutputItemOption(String item, String path) {
		return createOutputItemOption(item, 0, 0, null, null, null, path, null,
		    null);
	}

	public static Structure createOutputItemOption(String item, String path,
	    String title) {
		return createOutputItemOption(item, 0, 0, null, null, null, path, null,
		    title);
	}

	/**
	 * The GSAR wordle uses this overload to pass its default sort dimension as initialView.
	 */
	public static Structure createOutputItemOption(String item, String path,
	    String initialView, String title) {
		return createOutputItemOption(item, 0, 0, null, null, null, path,
		    initialView, title);
	}

	public static Structure createOutputItemOption(String item, int height,
	    int width, List<String> actions, List<String> externalSources,
	    Map<String, String> replaceStrings, String path, String initialView,
	    String title) {
		// Null actions and externalSources become empty lists, so those attributes are never null,
		// while path, initialView and title may stay null.
		if (actions == null)
			actions = new ArrayList<String>();
		if (externalSources == null)
			externalSources = new ArrayList<String>();
		return new DefaultStructure(OUTPUT_ITEM_OPTION_TYPE_DEFINE, new Object[] {
		    item, height, width, actions, externalSources,
		    createStringPairs(replaceStrings), path, initialView, title });
	}
}
