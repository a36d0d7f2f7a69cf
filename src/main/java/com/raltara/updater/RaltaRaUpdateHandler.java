package com.raltara.updater;

import com.torvolia.myesb.connect.utils.VersionStringComparator;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Formatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main update handler. The handler will verify if data can be updated and
 * if required the backup will be made. The backup will be made by the
 * RaltaRaBackupHandler.
 *
 */
public class RaltaRaUpdateHandler {
	private static final Logger log = LoggerFactory.getLogger(RaltaRaUpdateHandler.class);
	private static final String UPDATEARCHIVE = "/.data/update/archive";
	private static final String ERRORARCHIVE = "/.data/update/error";

	private FileSystem mainFS = FileSystems.getDefault();
	private RaltaRaManifestHandler manifestHandler;
	private RaltaRaBackupHandler backupHandler;
	private RaltaRaVersionHandler versionHandler;

	private Path workingPath;
	private Path archivePath;
	private Path errorPath;

	public RaltaRaUpdateHandler(Path workingPath) {
		this.workingPath = workingPath;
		// The archive and error folders sit under the absolute working path, e.g. /opt/agent gives
		// /opt/agent/.data/update/archive.
		this.archivePath = mainFS.getPath(workingPath.toAbsolutePath().toString(), UPDATEARCHIVE);
		this.errorPath = mainFS.getPath(workingPath.toAbsolutePath().toString(), ERRORARCHIVE);

	}

	/**
	 * Is restart requested
	 * 
	 * @return
	 */
	public boolean isRestartRequested() {
		// Stays false until an update has loaded a manifest with meta; afterwards it reflects the
		// last manifest read.
		boolean result = false;
		if (manifestHandler != null && manifestHandler.getManifest() != null
				&& manifestHandler.getManifest().getMeta() != null) {
			result = manifestHandler.getManifest().getMeta().isRestart();
		}
		return result;
	}

	/**
	 * Updating method.
	 *
	 */
	public void update(Path updateArchive, Formatter formatter) throws Exception {
		// The update archive is opened as its own file system so the manifest handler can read
		// entries inside it, and is closed before the archive is moved.
		FileSystem updateFS = FileSystems.newFileSystem(updateArchive, (ClassLoader) null);
		versionHandler = new RaltaRaVersionHandler(workingPath);
		try {
			manifestHandler = new RaltaRaManifestHandler(workingPath, updateFS, formatter,
					versionHandler.getCurrentVersion());
		} catch (Exception e1) {
			// An archive whose manifest cannot be read goes to the error folder, so it is not
			// picked up again on the next run.
			updateFS.close();
			moveFile(updateArchive, errorPath);
			log.error("Exception " + e1.getMessage(), e1);
			throw new UpdateException("Unrecognized update file.");
		}

		if (manifestHandler != null && manifestHandler.getManifest() != null
				&& manifestHandler.getManifest().getMeta() != null) {

			formatter.format("Starting update %s%n", manifestHandler.getManifest().getMeta().getVersion());
			VersionStringComparator vsc = new VersionStringComparator();
			log.info("Compare " + versionHandler.getCurrentVersion() + " smaller than "
					+ manifestHandler.getManifest().getMeta().getVersion());
			log.info("Result = " + vsc.compare(versionHandler.getCurrentVersion(),
					manifestHandler.getManifest().getMeta().getVersion()));
			// Installs only when the comparator returns -1 (current older than update); an equal
			// or newer current version skips to archiving.
			if (vsc.compare(versionHandler.getCurrentVersion(),
					manifestHandler.getManifest().getMeta().getVersion()) == -1) {

				String currentVersion = versionHandler.getCurrentVersion();
				// Entries are trimmed in checkPrerequisite, so a space after a comma is allowed.
				String[] updateVersions = manifestHandler.getManifest().getMeta().getUpdatesVersion().split(",");

				if (checkPrerequisite(currentVersion, updateVersions)) {

					formatter.format("Prerequisite version %s found%n",
							manifestHandler.getManifest().getMeta().getUpdatesVersion());

					// The backup must exist before the manifest runs so a failed run can be
					// restored.
					backupHandler = new RaltaRaBackupHandler(workingPath, versionHandler.getCurrentVersion());
					backupHandler.run();
					formatter.format("Created backup %s%n%n", backupHandler.getBackupFileName());

					// try updating
					try {
						manifestHandler.run();
					} catch (Exception e) {
						// A failing restore is thrown with the original failure; either way the
						// archive goes to the error folder.
						String outcome;
						try {
							backupHandler.restoreCurrentBackup();
							outcome = " Restored to version " + versionHandler.getCurrentVersion();
							formatter.format("Update failed. Reason %s Restored to version %s%n", e.getMessage(),
									versionHandler.getCurrentVersion());
							log.error("Update exeption", e);
							StringWriter errors = new StringWriter();
							e.printStackTrace(new PrintWriter(errors));
							formatter.format("%s%n", errors.toString());
						} catch (Exception e1) {
							log.error("Restore failed", e1);
							outcome = " Restore failed. Reason " + e1.getMessage();
						}
						updateFS.close();
						moveFile(updateArchive, errorPath);
						throw new UpdateException("Update failed. Reason " + e.getMessage() + outcome);
					}

					// update version file
					versionHandler.updateVersionFile(manifestHandler.getManifest().getMeta().getVersion());

					// Reads the version again, so this reports the number just written.
					formatter.format("RaltaRa Agent updated to version %s%n%n", versionHandler.getCurrentVersion());
				} else {
					formatter.format("This update updates version %s  Current version is %s%n",
							manifestHandler.getManifest().getMeta().getUpdatesVersion(),
							versionHandler.getCurrentVersion());
					// Throwing here skips the move below, so the archive stays in the update
					// folder and is retried next run.
					updateFS.close();
					throw new UpdateException("Update version mismatch");
				}
			} else {
				formatter.format("Update %s to old for current version %s. Moved to archive%n%n",
						manifestHandler.getManifest().getMeta().getVersion(), versionHandler.getCurrentVersion());
			}
			// Both installed and too-old updates end up in the archive folder.
			updateFS.close();
			moveFile(updateArchive, archivePath);

		} else {
			updateFS.close();
			moveFile(updateArchive, errorPath);
			throw new UpdateException("Old format update file.");
		}
	}

	/**
	 * Check to see if version of update can be applied. Supports * and ?. If any
	 * updateversion matches the current version the update is allowed.
	 * 
	 * @param currentVersion
	 * @param updateVersions
	 * @return
	 */
	public boolean checkPrerequisite(String currentVersion, String[] updateVersions) {
		boolean result = false;

		for (String updateVersion : updateVersions) {
			// String.matches needs the whole version to match; a version read as "unknown" matches
			// only patterns like "*".
			if (currentVersion.matches(convertToRegEx(updateVersion.trim()))) {
				result = true;
				break;
			}
		}
		return result;

	}

	/**
	 * Convert the * and ? to a regular expression
	 * 
	 * @param subject
	 * @return
	 */
	private String convertToRegEx(String subject) {
		// Splits the text into literal runs, single '*' and single '?'; e.g. "1.2.*" becomes
		// "\Q1.2.\E.*".
		Pattern regex = Pattern.compile("[^*?]+|(\\*)|(\\?)");
		Matcher m = regex.matcher(subject);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			if (m.group(1) != null)
				m.appendReplacement(b, ".*");
			else if (m.group(2) != null)
				m.appendReplacement(b, ".");
			else
				m.appendReplacement(b, "\\\\Q" + m.group(0) + "\\\\E");
		}
		m.appendTail(b);

		return b.toString();
	}

	/**
	 * Move updatefile to to directory
	 * 
	 * @param archive
	 * @param to
	 */
	private void moveFile(Path archive, Path to) {
		try {
			// Creates only the last folder level, so its parent must already exist.
			if (Files.notExists(to, LinkOption.NOFOLLOW_LINKS))
				Files.createDirectory(to);
			// A file of the same name in the target is replaced; move failures are only logged,
			// never thrown.
			Files.move(archive, Paths.get(to.toAbsolutePath().toString(), archive.getFileName().toString()),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			log.error("Unable to move archive file", e);
		}
	}

}
