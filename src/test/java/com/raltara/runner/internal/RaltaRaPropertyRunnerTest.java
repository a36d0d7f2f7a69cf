/*
 * Runs RaltaRaPropertyRunner's rename, remove and convert with instruction files of key:key or
 * key:UNIT lines. It then compares the whole properties text, so comments, blank lines, spacing
 * and order must survive.
 */
package com.raltara.runner.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RaltaRaPropertyRunnerTest {
	@TempDir
	Path dir;

	@Test
	void renameRemoveAndConvertKeepTheOtherLines() throws Exception {
		Path properties = write("app.properties",
				"# settings\nold.name=a\nexisting=b\ntaken=c\n! note\nremove.me : 1\n\ntimeout=5400000\nsecs: 7200\nbad=abc\n");
		RaltaRaPropertyRunner runner = new RaltaRaPropertyRunner();

		// existing:taken is refused because taken already exists. The malformed lines no colon and
		// a:b:c are skipped while the call still returns "Ok".
		assertEquals("Ok", runner.rename(properties.toString(),
				write("rename.txt", "old.name:new.name\nexisting:taken\nno colon\na:b:c\n").toString()));
		// settings appears only inside a comment line, so nothing but remove.me is removed.
		assertEquals("Ok", runner.remove(properties.toString(), write("remove.txt", "remove.me\nsettings\n").toString()));
		assertEquals("Ok", runner.convert(properties.toString(),
				write("convert.txt", "timeout:MILLISTOHOURS\nsecs:SECONDSTOHOURS\nmissing:MILLISTOSECONDS\n").toString()));
		// Worked numbers: 5400000 ms is 1.5 hours and becomes 1, and 7200 s becomes 2. The missing
		// key is ignored, and the ": " separator on secs is kept.
		assertEquals("# settings\nnew.name=a\nexisting=b\ntaken=c\n! note\n\ntimeout=1\nsecs: 2\nbad=abc\n",
				new String(Files.readAllBytes(properties)));

		// A value that is not a number, an unknown unit, and a missing properties file each give
		// text starting "ERROR : ".
		assertTrue(runner.convert(properties.toString(), write("bad.txt", "bad:MILLISTOHOURS\n").toString())
				.startsWith("ERROR : "));
		assertTrue(runner.convert(properties.toString(), write("unknown.txt", "secs:HOURSTODAYS\n").toString())
				.startsWith("ERROR : "));
		assertTrue(runner.rename(dir.resolve("missing.properties").toString(), properties.toString())
				.startsWith("ERROR : "));
	}

	private Path write(String name, String content) throws Exception {
		return Files.write(dir.resolve(name), content.getBytes());
	}
}
