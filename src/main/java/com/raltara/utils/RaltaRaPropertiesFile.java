package com.raltara.utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A properties file edited line by line, so comments, blank lines and the order of the other lines
 * stay as they were. A key line is key=value or key:value; lines starting with # or ! are comments.
 */
public class RaltaRaPropertiesFile {
	private final List<String> lines;

	public RaltaRaPropertiesFile(File file) throws IOException {
		lines = new ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1));
	}

	/**
	 * The key's value, or null when the key is not there.
	 */
	public String get(String key) {
		int i = indexOf(key);
		return i == -1 ? null : valueOf(lines.get(i));
	}

	public void update(String key, String value) {
		int i = indexOf(key);
		if (i != -1) {
			// The old value is the line's last text, so the key, separator and spacing stay.
			String line = lines.get(i);
			lines.set(i, line.substring(0, line.lastIndexOf(valueOf(line))) + value);
		}
	}

	/**
	 * The old key's line takes the new key and keeps its value and place. Where newKey already
	 * stands, only overwrite replaces it.
	 */
	public void rename(String oldKey, String newKey, boolean overwrite) {
		if (indexOf(oldKey) != -1 && (overwrite || indexOf(newKey) == -1)) {
			remove(newKey);
			int i = indexOf(oldKey);
			lines.set(i, newKey + lines.get(i).substring(separator(lines.get(i))));
		}
	}

	public void remove(String key) {
		lines.removeIf(line -> key.equals(keyOf(line)));
	}

	/**
	 * Writes the lines and closes the stream.
	 */
	public void store(OutputStream out) throws IOException {
		try (Writer writer = new OutputStreamWriter(out, StandardCharsets.ISO_8859_1)) {
			for (String line : lines) {
				writer.write(line);
				writer.write(System.lineSeparator());
			}
		}
	}

	private int indexOf(String key) {
		for (int i = 0; i < lines.size(); i++) {
			if (key.equals(keyOf(lines.get(i)))) {
				return i;
			}
		}
		return -1;
	}

	private static String keyOf(String line) {
		String trimmed = line.trim();
		if (trimmed.startsWith("#") || trimmed.startsWith("!") || separator(line) == -1) {
			return null;
		}
		return line.substring(0, separator(line)).trim();
	}

	private static String valueOf(String line) {
		return line.substring(separator(line) + 1).trim();
	}

	private static int separator(String line) {
		int equals = line.indexOf('=');
		int colon = line.indexOf(':');
		return equals == -1 || (colon != -1 && colon < equals) ? colon : equals;
	}
}
