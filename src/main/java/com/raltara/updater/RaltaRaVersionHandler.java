/*
 * Wraps VersionUtils for the version.xml file in the working directory, giving the update code the
 * current version as a string and a way to record a new one.
 */
package com.raltara.updater;

import com.torvolia.myesb.connect.version.VersionUtils;

import java.nio.file.FileSystems;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RaltaRaVersionHandler {
	private static final Logger log = LoggerFactory.getLogger(RaltaRaVersionHandler.class);
	private static final String VERSIONFILENAME = "version.xml";
	private VersionUtils versionUtils;

	public RaltaRaVersionHandler(Path workingPath) throws Exception {

		// For the working path /opt/agent this yields /opt/agent/version.xml.
		String versionFileLocation = FileSystems.getDefault()
				.getPath(workingPath.toAbsolutePath().toString(), VERSIONFILENAME).toAbsolutePath().toString();
		versionUtils = new VersionUtils(versionFileLocation);

	}

	/**
	 * Return current version
	 * 
	 * @return
	 */
	public String getCurrentVersion() {
		// On any read failure the error is logged and the literal unknown is returned instead of
		// throwing, so callers compare against that string.
		String version = "unknown";
		try {
			version = versionUtils.getCurrentVersion();
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return version;
	}

	/**
	 * Update version file
	 * 
	 * @param versionNumber
	 * @throws Exception
	 */
	public void updateVersionFile(String versionNumber) throws Exception {
		versionUtils.updateVersionFile(versionNumber);
	}

}
