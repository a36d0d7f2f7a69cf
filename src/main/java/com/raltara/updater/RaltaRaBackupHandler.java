package com.raltara.updater;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class starts the backup or restore process
 */
public class RaltaRaBackupHandler {
	private static final Logger log = LoggerFactory.getLogger(RaltaRaBackupHandler.class);
	private static final String UPDATEBACKUP = "/.data/update/backup";
	/**
	 * Restore covers only RESTOREDIRS. Directories such as the agent updater and the wrapper are
	 * saved in the zip but never written back.
	 */
	private static final String[] BACKUPDIRS = { "adapters", "bat", "bin", "conf", "raltara-agent-updater",
			"context", "jars", "myesb-connect-wrapper", "yajsw" };
	private static final String[] RESTOREDIRS = { "adapters", "bat", "bin", "conf","context", "jars" };
	private static final String[] BACKUPFILES = { "version.xml", "readme.txt" };
	private static final String[] RESTOREFILES = { "version.xml", "readme.txt" };
	
	/**
	 * The timestamp has one-second resolution. Two backups of the same version within one second
	 * get the same zip name, and the older zip of that name is replaced.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	
	private FileSystem mainFS = FileSystems.getDefault();
	private Path workingPath;
	private long daysToKeep = 30;
	private URI backupURI;
	private String currentVersion;
	private String backupZipFileName;
	 
	public RaltaRaBackupHandler(Path workingPath, String currentVersion) {
		this.workingPath = workingPath;
		this.currentVersion = currentVersion;
	}
	
	public void setDaysToKeep(int daysToKeep) {
		this.daysToKeep = daysToKeep;
	}
	
	public String getBackupFileName() {
		return backupZipFileName;
	}
	
	/**
	 * The order matters. Cleanup runs first and its failure only logs a warning. A failed backup
	 * throws UpdateException so the update is aborted.
	 */
	public void run() throws UpdateException {
		// First try to delete old backups. If it fails, only put a warning in the log and go on with the backup
		try {
			deleteBackups();
		} catch (IOException e) {
			log.warn("Unable to delete old backups. Reason : " + e.getMessage());
		}
		// Then create a new one. If that fails, the update is aborted with an UpdateException
		try {
			createBackUp();
		} catch (IOException e) {
			log.error("Unable to create backup. Reason : " + e.getMessage(), e);
			throw new UpdateException("Unable to create backup. Reason : " + e.getMessage());
		}
	}

	/**
	 * Missing directories and files are skipped without error. The zip content is written when
	 * backupFS is closed.
	 */
	public void createBackUp() throws IOException {
		FileSystem backupFS = createBackUpFileSystem();
		try {
			for (String backupDir : BACKUPDIRS) {
				backupDir(backupFS, backupDir);
			}
			for (String backupFile : BACKUPFILES) {
				backupFile(backupFS, backupFile);
			}
		} finally {
			backupFS.close();
		}
	}

	private void backupDir(FileSystem fs, String relativeDir) throws IOException {
		Path fromPath = mainFS.getPath(workingPath.toString(), relativeDir);
		if (Files.exists(fromPath) && Files.isDirectory(fromPath)) {
			log.debug("Backup dir : " + fromPath.toString());
			Path toPath = fs.getPath(relativeDir);
			log.debug("To dir : " + toPath.toString());
			DirUtils.copy(fromPath, toPath);
			log.debug("Files copied");
		}
	}

	private void backupFile(FileSystem fs, String fileName) throws IOException {
		Path fromPath = mainFS.getPath(workingPath.toString(), fileName);
		if (Files.exists(fromPath) && Files.isRegularFile(fromPath)) {
			log.debug("Backup file : " + fromPath.toString());
			Path toPath = fs.getPath(fileName);
			log.debug("To file : " + toPath.toString());
			Files.copy(fromPath, toPath, StandardCopyOption.REPLACE_EXISTING);
			log.debug("File copied");
		}
	}

	/**
	 * This sets backupZipFileName and backupURI as side effects, and restoreCurrentBackup and
	 * getBackupFileName depend on them.
	 */
	private FileSystem createBackUpFileSystem() throws IOException {
		Map<String, String> env = new HashMap<>();

		// Environment properties
		env.put("create", "true");

		// File name
		backupZipFileName = "backup-" + currentVersion + "-" + sdf.format(new Date()) + ".zip";

		// Make sure the backup directory exists, then build the URI of the zip
		if (Files.notExists(mainFS.getPath(workingPath.toAbsolutePath().toString() + UPDATEBACKUP),
				LinkOption.NOFOLLOW_LINKS))
			Files.createDirectory(mainFS.getPath(workingPath.toAbsolutePath().toString() + UPDATEBACKUP));
		
		Path backupZipPath = mainFS.getPath(workingPath.toAbsolutePath().toString() + UPDATEBACKUP, backupZipFileName);
		String strBackupUri = "jar:" + backupZipPath.toUri();
		log.debug("String for backup uri      : " + strBackupUri);
		backupURI = URI.create(strBackupUri);

		// create the virtual file system for backup
		Files.deleteIfExists(backupZipPath);
		return FileSystems.newFileSystem(backupURI, env, null);
	}

	/**
	 * Valid only after createBackUp has run on this instance. Before that backupURI is null.
	 */
	public void restoreCurrentBackup() throws Exception {
		restoreBackup(backupURI);
	}
	
	/**
	 * Each live directory or file is deleted before it is copied back, so a restore replaces
	 * content rather than merging it. One that the backup does not hold stays deleted.
	 */
	public void restoreBackup(URI backupURI) throws Exception {
		log.debug("Restore backup {}", backupURI.toASCIIString());
		FileSystem backupFS = openBackUpFileSystem(backupURI);
		if (backupFS != null && backupFS.isOpen()) {
			try {
				for (String backupDir : RESTOREDIRS) {
					deleteDir(backupDir);
					restoreDir(backupFS, backupDir);
				}
				for (String backupFile : RESTOREFILES) {
					deleteFile(backupFile);
					restoreFile(backupFS, backupFile);
				}
			} finally {
				backupFS.close();
			}
		} else {
			throw new Exception ("Backup not found!");
		}
	}

	private FileSystem openBackUpFileSystem(URI backupURI) throws IOException {
		Map<String, String> env = new HashMap<>();

		// Environment properties
		env.put("create", "false");

		// open the existing virtual file system of the backup
		return FileSystems.newFileSystem(backupURI, env, null);
	}

	private void deleteDir(String backupDir) throws IOException {
		Path fromPath = mainFS.getPath(workingPath.toString(), backupDir);
		DirUtils.deleteIfExists(fromPath);
	}

	private void deleteFile(String backupFile) throws IOException {
		Path fromPath = mainFS.getPath(workingPath.toString(), backupFile);
		Files.deleteIfExists(fromPath);
	}

	private void restoreDir(FileSystem fs, String relativeDir) throws IOException {
		Path toPath = mainFS.getPath(workingPath.toString(), "");
		log.debug("To : " + toPath.toString());
		Path fromPath = fs.getPath(relativeDir);
		log.debug("From : " + fromPath.toString());
		if (Files.notExists(toPath, LinkOption.NOFOLLOW_LINKS))
			Files.createDirectories(toPath);
		DirUtils.copy(fromPath, toPath);
		log.debug("Files copied");
	}

	private void restoreFile(FileSystem fs, String fileName) throws IOException {
		Path toPath = mainFS.getPath(workingPath.toString(), fileName);
		log.debug("Backup file : " + toPath.toString());
		Path fromPath = fs.getPath(fileName);
		log.debug("From : " + fromPath.toString());
		if (Files.exists(fromPath))
			Files.copy(fromPath, toPath, StandardCopyOption.REPLACE_EXISTING);
		log.debug("File copied");
	}
	
	public void deleteBackups() throws IOException {
		Path backupPath = mainFS.getPath(workingPath.toAbsolutePath().toString(), UPDATEBACKUP);
		if (Files.exists(backupPath)) {
			// The "l" suffixes keep the product in long arithmetic. 30 days gives 2,592,000,000
			// ms, which would overflow an int.
			long deletionTime = System.currentTimeMillis() - (daysToKeep * 24l * 60l * 60l * 1000l);
			Files.walkFileTree(backupPath, new DeleteBackupFileVisitor(deletionTime));
		}
	}

}
