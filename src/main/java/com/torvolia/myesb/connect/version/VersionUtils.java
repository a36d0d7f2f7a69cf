package com.torvolia.myesb.connect.version;

import com.torvolia.myesb.updater.pojo.ObjectFactory;
import com.torvolia.myesb.updater.pojo.Versioning;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXB;

/**
 * Reads and writes a version.xml file.
 */
public class VersionUtils {
	private final File versionFile;
	private final ObjectFactory factory = new ObjectFactory();

	public VersionUtils(String versionFileLocation) {
		this.versionFile = new File(versionFileLocation);
	}

	/**
	 * Throws when the file is missing, unreadable or holds no current version.
	 */
	public String getCurrentVersion() throws IOException {
		return read().getCurrentVersion().getVersion();
	}

	/**
	 * Makes version the current one, the old current version going into the history, and writes
	 * the file (made when missing).
	 */
	public void updateVersionFile(String version) throws IOException {
		Versioning versioning = versionFile.exists() ? read() : factory.createVersioning();
		if (versioning.getCurrentVersion() != null) {
			if (versioning.getHistory() == null) {
				versioning.setHistory(factory.createVersioningHistory());
			}
			Versioning.History.PreviousUpdate previous = factory.createVersioningHistoryPreviousUpdate();
			previous.setVersion(versioning.getCurrentVersion().getVersion());
			versioning.getHistory().getPreviousUpdate().add(previous);
		}
		Versioning.CurrentVersion current = factory.createVersioningCurrentVersion();
		current.setVersion(version);
		versioning.setCurrentVersion(current);
		JAXB.marshal(versioning, versionFile);
	}

	private Versioning read() throws IOException {
		if (!versionFile.isFile()) {
			throw new IOException("Version file " + versionFile + " not found");
		}
		Versioning versioning = JAXB.unmarshal(versionFile, Versioning.class);
		if (versioning.getCurrentVersion() == null || versioning.getCurrentVersion().getVersion() == null) {
			throw new IOException("No current version in " + versionFile);
		}
		return versioning;
	}
}
