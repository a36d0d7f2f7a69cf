/*
 * Each public method reads a properties file and applies edits listed one per line in a second
 * text file. The rename lines are "old:new", the remove lines are keys, and the convert lines are
 * "key:FUNCTION". Each method then writes the whole properties file back and returns "Ok", or
 * "ERROR : " plus a message.
 */
package com.raltara.runner.internal;

import com.raltara.utils.RaltaRaPropertiesFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.io.FileUtils;

public class RaltaRaPropertyRunner {
	/**
	 * The division is on longs, so fractions are dropped before Math.round sees the value. For
	 * example, 5,400,000 ms becomes 5400 s, then 1 hour, not 2.
	 */
	public enum ConvertFunctions {
		MILLISTOHOURS(v -> (long) Math.round(((Long) v) / 1000L / 3600L)),
		MILLISTOSECONDS(v -> (long) Math.round(((Long) v) / 1000L)),
		SECONDSTOHOURS(v -> (long) Math.round(((Long) v) / 3600L));

		private Function<Object, Object> myLambda;

		ConvertFunctions(Function<Object, Object> aLambda) {
			myLambda = aLambda;
		}

		public Function<Object, Object> getLambda() {
			return myLambda;
		}
	}

	public String rename(String propertyFileName, String renameFileName) {
		String result = "Ok";
		File propertyFile = new File(propertyFileName);
		File renameFile = new File(renameFileName);
		try {
			RaltaRaPropertiesFile properties = new RaltaRaPropertiesFile(propertyFile);
			List<String> renameList = FileUtils.readLines(renameFile);
			if (renameList != null && !renameList.isEmpty()) {
				for (String line : renameList) {
					// Lines with no colon or with more than one colon are skipped without error.
					// So is "a:", which splits into only one part.
					String[] rename = line.split(":");
					if (rename.length == 2) {
						properties.rename(rename[0], rename[1], false);					
					}
				}
			}
			// The file is rewritten even when the list is empty or no line matched.
			properties.store(new FileOutputStream(propertyFile));			
		} catch (IOException e) {
			result = "ERROR : " + e.getMessage();
		}
		return result;
	}

	public String remove(String propertyFileName, String removeFileName) {
		String result = "Ok";
		File propertyFile = new File(propertyFileName);
		File removeFile = new File(removeFileName);
		try {
			RaltaRaPropertiesFile properties = new RaltaRaPropertiesFile(propertyFile);
			List<String> removeList = FileUtils.readLines(removeFile);
			if (removeList != null && !removeList.isEmpty()) {
				for (String line : removeList) {
					// Every line, blank ones included, is passed as a key as it stands.
					properties.remove(line);
				}
			}
			properties.store(new FileOutputStream(propertyFile));			
		} catch (IOException e) {
			result = "ERROR : " + e.getMessage();
		}
		return result;
	}

	public String convert(String propertyFileName, String convertFileName) {
		String result = "Ok";
		File propertyFile = new File(propertyFileName);
		File convertFile = new File(convertFileName);
		try {
			RaltaRaPropertiesFile properties = new RaltaRaPropertiesFile(propertyFile);
			List<String> convertList = FileUtils.readLines(convertFile);
			if (convertList != null && !convertList.isEmpty()) {
				for (String line : convertList) {
					String[] convert = line.split(":");
					if (convert.length == 2) {
						// Keys that are missing or have an empty value are skipped.
						String value = properties.get(convert[0]);
						if (value != null && !value.isEmpty()) {
							try {
								long v = Long.parseLong(value);
								// The name after the colon must match a constant exactly, case
								// included. For example, "timeout:MILLISTOSECONDS" turns 90500
								// into 90.
								v = (long) ConvertFunctions.valueOf(convert[1]).getLambda().apply(v);
								properties.update(convert[0], Long.toString(v));
							} catch (IllegalArgumentException e) {
								// Only the last failure to parse the value or to find the function
								// is reported. Later lines are still
								// converted and the file is still stored.
								result = "ERROR : " + e.getMessage();
							}
						}
					}
				}
			}
			properties.store(new FileOutputStream(propertyFile));			
		} catch (IOException e) {
			result = "ERROR : " + e.getMessage();
		}
		return result;
	}
}
