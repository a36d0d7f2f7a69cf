/*
 * runXSLT writes the transform to a named output file. runXSLTWithBackup keeps the input as
 * name.backup and overwrites the input with the result.
 */
package com.raltara.runner.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLUpdaterTest {
	@TempDir
	Path dir;

	@Test
	void transformsWithAndWithoutBackup() throws Exception {
		// Copies the children of config and appends <b>2</b>; omitting the XML declaration lets
		// the output be compared as a plain string.
		Path xsl = write("merge.xsl", "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output omit-xml-declaration=\"yes\"/>"
				+ "<xsl:template match=\"config\"><config><xsl:copy-of select=\"*\"/><b>2</b></config></xsl:template>"
				+ "</xsl:stylesheet>");
		Path input = write("test.xml", "<config><a>1</a></config>");
		XMLUpdater updater = new XMLUpdater();

		assertEquals("OK", updater.runXSLT(xsl.toString(), input.toString(), dir.resolve("out.xml").toString()));
		assertEquals("<config><a>1</a><b>2</b></config>", read("out.xml"));

		assertEquals("OK", updater.runXSLTWithBackup(xsl.toString(), input.toString()));
		assertEquals("<config><a>1</a></config>", read("test.xml.backup"));
		assertEquals("<config><a>1</a><b>2</b></config>", read("test.xml"));

		// An XML file that is not a stylesheet must make the call fail and leave test.xml as the
		// previous transform left it.
		assertTrue(!"OK".equals(updater.runXSLTWithBackup(input.toString(), input.toString())));
		assertEquals("<config><a>1</a><b>2</b></config>", read("test.xml"));
	}

	private Path write(String name, String content) throws Exception {
		return Files.write(dir.resolve(name), content.getBytes());
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(dir.resolve(name)));
	}
}
