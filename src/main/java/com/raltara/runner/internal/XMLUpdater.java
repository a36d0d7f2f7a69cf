/*
 * Applies an XSLT stylesheet to an XML file through JAXP. The output goes either to a named file
 * or back onto the input, keeping a ".backup" copy. Both public methods log failures and return
 * "OK" or the exception message.
 */
package com.raltara.runner.internal;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XMLUpdater {
    private static final Logger log = LoggerFactory.getLogger(XMLUpdater.class);

    /**
     * Only TransformerException is caught, so a TransformerFactoryConfigurationError propagates to
     * the caller.
     */
    public String runXSLT(String xsltLocation, String inputLocation, String outputLocation) {
    	String result = "OK";
    	try {
			File xslt = new File(xsltLocation);
			File input = new File(inputLocation);
			File output = new File(outputLocation);
			runXSLT(xslt, input, output);
		} catch (TransformerException e) {
            log.error("Exception while running xlst " + xsltLocation, e);
			result = e.getMessage();
		}
    	
    	return result;    	
    }

    /**
     * The transform writes to a temp file first, so a failed transform leaves the input untouched.
     * The old backup is then removed, the input moved to the backup and the temp file moved onto
     * the input.
     */
    public String runXSLTWithBackup(String xsltLocation, String inputLocation) {
    	String result = "OK";
    	try {
			File xslt = new File(xsltLocation);
			File input = new File(inputLocation);
			// The suffix has no dot, so the temp name ends in "xml" rather than ".xml".
			File output = File.createTempFile("result", "xml");
			File backup = new File(inputLocation + ".backup");
			runXSLT(xslt, input, output);
			// Files.move without REPLACE_EXISTING fails when the target exists, so an earlier
			// backup must be removed first.
			if (backup.exists()) {
				backup.delete();
			}
			Files.move(Paths.get(input.getAbsolutePath()), Paths.get(backup.getAbsolutePath()));
			Files.move(Paths.get(output.getAbsolutePath()), Paths.get(input.getAbsolutePath()));
		} catch (Exception e) {
            log.error("Exception while running xlst " + xsltLocation, e);
			result = e.getMessage();
		}
    	
    	return result;    	
    }

	private void runXSLT(File xslt, File input, File output) throws TransformerFactoryConfigurationError, TransformerException {
        Source xmlInput  = new StreamSource(input);
        Source xsl = new StreamSource(xslt);
        Result xmlOutput = new StreamResult(output);
        // A new factory and transformer are built on each call, so no state is shared between
        // runs.
        Transformer  transformer = TransformerFactory.newInstance().newTransformer(xsl);
        transformer.transform(xmlInput, xmlOutput);
	}
	
	public static void main( String[] args ) {
		// The relative paths resolve against the process working directory.
		new XMLUpdater().runXSLTWithBackup("./testfiles/mergexml.xsl", "./testfiles/test.xml");
	}
}
