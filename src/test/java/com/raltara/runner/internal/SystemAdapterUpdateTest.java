/*
 * updateAdapter takes a folder, a glob and a new jar. It removes matching files, moves the new jar
 * in under its own name, and leaves non-matching files alone.
 */
package com.raltara.runner.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemAdapterUpdateTest {
	@TempDir
	Path dir;

	@Test
	void replacesMatchingAdapters() throws Exception {
		Path adapters = Files.createDirectory(dir.resolve("adapters"));
		Files.write(adapters.resolve("sap-adapter-1.0.jar"), "old".getBytes());
		Files.write(adapters.resolve("other-1.0.jar"), "other".getBytes());
		Path newAdapter = Files.write(dir.resolve("sap-adapter-2.0.jar"), "new".getBytes());

		assertEquals("Ok", new SystemAdapterUpdate().updateAdapter(adapters.toString(), "sap-adapter-*.jar",
				newAdapter.toString()));

		assertFalse(Files.exists(adapters.resolve("sap-adapter-1.0.jar")));
		assertTrue(Files.exists(adapters.resolve("other-1.0.jar")));
		assertEquals("new", new String(Files.readAllBytes(adapters.resolve("sap-adapter-2.0.jar"))));
		// The new jar is moved, not copied, so its source path no longer exists.
		assertFalse(Files.exists(newAdapter));
	}
}
