package com.torvolia.myesb.connect.utils;

import java.util.Comparator;

/**
 * Compares dotted versions part by part as numbers, so 1.10 comes after 1.9. A missing part or one
 * that is no number counts as 0, so "unknown" lies below every release. Returns -1, 0 or 1.
 */
public class VersionStringComparator implements Comparator<String> {

	@Override
	public int compare(String o1, String o2) {
		String[] parts1 = o1.split("\\.");
		String[] parts2 = o2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int result = Long.compare(part(parts1, i), part(parts2, i));
			if (result != 0) {
				return result < 0 ? -1 : 1;
			}
		}
		return 0;
	}

	private long part(String[] parts, int i) {
		try {
			return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
