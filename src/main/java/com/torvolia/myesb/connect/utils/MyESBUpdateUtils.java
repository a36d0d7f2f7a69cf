package com.torvolia.myesb.connect.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits versioned file names such as agent-1.2.zip or lib-extra-2.0.1.jar into name and version.
 * The extension is dropped and the version starts after the first '-' that a digit follows.
 */
public class MyESBUpdateUtils {
	private static final Pattern NAME_VERSION = Pattern.compile("(.*?)-(\\d.*)");

	/**
	 * e.g. agent-1.2.zip gives 1.2; a name with no version gives "".
	 */
	public static String getVersionFromFileName(String fileName) {
		Matcher m = NAME_VERSION.matcher(baseName(fileName));
		return m.matches() ? m.group(2) : "";
	}

	/**
	 * e.g. lib-extra-2.0.1.jar gives lib-extra; a name with no version gives the whole base name.
	 */
	public static String getNameFromFileName(String fileName) {
		Matcher m = NAME_VERSION.matcher(baseName(fileName));
		return m.matches() ? m.group(1) : baseName(fileName);
	}

	private static String baseName(String fileName) {
		int i = fileName.lastIndexOf('.');
		return i == -1 ? fileName : fileName.substring(0, i);
	}
}
