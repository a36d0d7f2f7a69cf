/*
 * Applies an update, described by a manifest.xml inside an update file system, to an installation
 * rooted at a working path on the default file system. The constructor reads the manifest at once.
 * run() needs it to be non-null, and then acts in a fixed order: deletes, copies, moves, folder
 * updates, property file edits, Java runners, and scripts for the current OS. Every step writes
 * progress lines to the shared Formatter and logs through SLF4J. The permission set and backup
 * extension are fixed at construction and reused by all steps.
 */
package com.raltara.updater;

import com.torvolia.myesb.connect.utils.MyESBUpdateUtils;
import com.torvolia.myesb.updater.pojo.Manifest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXB;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RaltaRaManifestHandler {

	private static final Logger log = LoggerFactory.getLogger(RaltaRaManifestHandler.class);

	/**
	 * Default file system. findPaths, updateFiles and handlePropertyFile search and resolve
	 * installation paths in it.
	 */
	private FileSystem mainFS = FileSystems.getDefault();
	/**
	 * Holds the update's contents. It is used for the manifest, copy-from-update sources and
	 * folder-update sources, and is never closed here.
	 */
	private FileSystem updateFS;
	private Manifest manifest;
	/**
	 * Receives the user-facing report. Each action prints "...", then "OK", "not found" or an
	 * error text.
	 */
	private Formatter formatter;
	private Path workingPath;
	/**
	 * Mode rwxr-xr-x, built in the constructor. It is applied to updated files and to scripts
	 * before they run.
	 */
	private Set<PosixFilePermission> setFileRights;
	/**
	 * Suffix put after a dot on property file backups.
	 */
	private String backupExtension;

	public RaltaRaManifestHandler(Path workingPath, FileSystem updateFS, Formatter formatter, String backupExtention) throws Exception {
		this.updateFS = updateFS;
		this.formatter = formatter;
		this.workingPath = workingPath;

		// Runs before the fields below are set. It gives null when the update holds no
		// manifest.xml, and it throws UpdateException on a read or parse failure.
		manifest = readUpdateManifest();
		setFileRights = new HashSet<PosixFilePermission>();
		setFileRights.add(PosixFilePermission.OWNER_EXECUTE);
		setFileRights.add(PosixFilePermission.OWNER_READ);
		setFileRights.add(PosixFilePermission.OWNER_WRITE);
		setFileRights.add(PosixFilePermission.GROUP_EXECUTE);
		setFileRights.add(PosixFilePermission.GROUP_READ);
		setFileRights.add(PosixFilePermission.OTHERS_EXECUTE);
		setFileRights.add(PosixFilePermission.OTHERS_READ);

		// With null or "" the backup of app.properties becomes app.properties.<current millis>.
		// With "bak" it becomes app.properties.bak.
		if (backupExtention == null || backupExtention.isEmpty()) {
			backupExtension = Long.toString(System.currentTimeMillis());
		} else {
			backupExtension = backupExtention;
		}

	}

	public Manifest getManifest() {

		return manifest;
	}

	/**
	 * Searches the whole update file system from its root and only the first hit is used. A
	 * missing manifest gives null. Any exception, including a JAXB parse error, becomes an
	 * UpdateException carrying the original message.
	 */
	private Manifest readUpdateManifest() throws UpdateException {

		Manifest manifest = null;
		try {
			Path manifestDir = updateFS.getPath(updateFS.getSeparator());
			List<Path> pathManifest = BundleFileFinder.find(updateFS, manifestDir, "manifest.xml");
			if (pathManifest != null && !pathManifest.isEmpty()) {
				// NOFOLLOW_LINKS makes a symbolic link count as existing, even when its target is
				// missing.
				if (Files.exists(pathManifest.get(0), LinkOption.NOFOLLOW_LINKS)) {
					try (InputStream in = Files.newInputStream(pathManifest.get(0))) {
						manifest = JAXB.unmarshal(in, Manifest.class);
					}
				}
			}
			return manifest;
		} catch (Exception e) {
			throw new UpdateException("Unable to read manifest from archive. Reason : " + e.getMessage());
		}

	}

	/**
	 * Each group is skipped when its list is null or empty. Deletes run before copies, so one
	 * manifest can remove an old file and bring in its replacement. Property edits come after the
	 * file actions, so they see copied files. An exception stops all later steps, and earlier
	 * changes stay in place.
	 */
	public void run() throws Exception {

		log.info("Reading manifest for update actions" + System.getProperty("line.separator"));
		if (manifest.getFiles() != null) {

			if (manifest.getFiles().getDeletes() != null) {
				List<Manifest.Files.Deletes.Delete> deletes = manifest.getFiles().getDeletes().getDelete();
				if (deletes != null && !deletes.isEmpty()) {
					log.info("Items marked for deletion  : " + deletes.size());
					deleteFiles(deletes);
				}
			}

			if (manifest.getFiles().getCopies() != null) {
				List<Manifest.Files.Copies.Copy> copies = manifest.getFiles().getCopies().getCopy();
				if (copies != null && !copies.isEmpty()) {
					log.info("Items marked for copying  : " + copies.size());
					copyFiles(copies);
				}
			}

			if (manifest.getFiles().getMoves() != null) {
				List<Manifest.Files.Moves.Move> moves = manifest.getFiles().getMoves().getMove();
				if (moves != null && !moves.isEmpty()) {
					log.info("Items marked for movement  : " + moves.size());
					moveFiles(moves);
				}
			}

			if (manifest.getFiles().getUpdates() != null) {
				List<Manifest.Files.Updates.Update> updates = manifest.getFiles().getUpdates().getUpdate();
				if (updates != null && !updates.isEmpty()) {
					log.info("Folders found with updates : " + updates.size());
					updateFolders(updates);
				}
			}

		}

		if (manifest.getProperties() != null && manifest.getProperties().getFiles() != null) {
			List<Manifest.Properties.Files.File> files = manifest.getProperties().getFiles().getFile();
			if (files != null && !files.isEmpty()) {

				handlePropertyFiles(files, backupExtension);
			}
		}

		if (manifest.getScripts() != null) {
			if (manifest.getScripts().getJavaRunner() != null) {
				List<Manifest.Scripts.JavaRunner> javaRunners = manifest.getScripts().getJavaRunner();
				if (javaRunners != null && !javaRunners.isEmpty()) {

					handleJavaRunners(javaRunners);
				}
			}
			if (manifest.getScripts().getScript() != null) {
				List<Manifest.Scripts.Script> scriptRunners = manifest.getScripts().getScript();
				if (scriptRunners != null && !scriptRunners.isEmpty()) {

					try {
						handleScriptRunners(scriptRunners);
					} catch (UncheckedIOException e) {

						// handleScriptRunners can only signal failure from its lambda through
						// UncheckedIOException. It is rewrapped here as a checked Exception for
						// callers of run().
						throw new Exception(e);
					}
				}
			}

		}

	}

	/**
	 * Example: "/lib/old-*.jar" loses its leading slash and splits into the directory "lib" and
	 * the pattern "old-*.jar", which is then searched under workingPath/lib. A source without "/"
	 * is searched directly in the working path.
	 */
	private List<Path> findPaths(String source) throws IOException {
		// split source into a directory below the working path and a file pattern

		Path p = workingPath.toAbsolutePath();

		// Only one leading slash is removed, which keeps the source relative to the working path.
		if (source.startsWith("/")) {
			source = source.substring(1);
		}

		String sourceDir = "";

		// search for last position of '/'
		int i = source.lastIndexOf("/");
		if (i != -1) {
			sourceDir = source.substring(0, i);
			source = source.substring(i + 1);
		}

		p = Paths.get(p.toString(), sourceDir);
		return BundleFileFinder.find(mainFS, p, source, false);
	}

	/**
	 * An entry that matches nothing prints no line at all. deleteIfExists returns false when a
	 * match is already gone, so the total counts only real deletions.
	 */
	public void deleteFiles(List<Manifest.Files.Deletes.Delete> deletes) throws IOException {
		int deletedFiles = 0;
		this.formatter.format("Deleting files%n");
		for (Manifest.Files.Deletes.Delete delete : deletes) {

			String source = delete.getSource();

			List<Path> paths = findPaths(source);

			if (paths != null && !paths.isEmpty()) {
				for (Path path : paths) {
					this.formatter.format("Delete file %s...", path.toString());
					if (Files.deleteIfExists(path)) {
						log.info("Deleted file from location : " + path.toString());
						this.formatter.format("OK%n");
						deletedFiles++;
					} else {
						log.error("File could not be deleted  : " + path.toString() + " was not found");
						this.formatter.format("not found%n");
					}
				}
			}
		}
		log.info("Deleted a total number of  : " + deletedFiles + " files" + System.getProperty("line.separator"));
		this.formatter.format("Total deleted : %d%n%n", deletedFiles);
	}

	/**
	 * Move file from one folder to another. Does not search for directories to move.
	 * 
	 * @param moves
	 * @throws IOException
	 */
	public void moveFiles(List<Manifest.Files.Moves.Move> moves) throws IOException {

		int movedFiles = 0;
		this.formatter.format("Moving files%n");
		for (Manifest.Files.Moves.Move move : moves) {
			// Both paths are taken literally under the working path, with no pattern search,
			// unlike deletes.
			Path source = Paths.get(workingPath.toAbsolutePath().toString(), move.getSource());
			Path destination = Paths.get(workingPath.toAbsolutePath().toString(), move.getDestination());
			File f = source.toFile();

			this.formatter.format("Move file from %s to %s...", source.toAbsolutePath().normalize().toString(), destination.toAbsolutePath().normalize().toString());

			// File.exists follows symbolic links, unlike the checks elsewhere in this class.
			if (f.exists()) {
				// A missing destination is created as a directory, parents included. Files.move
				// with REPLACE_EXISTING then replaces that empty directory, so the destination
				// names the moved item itself: lib/a.jar moved to old/a.jar ends as old/a.jar. If
				// the destination is a non-empty directory, the move throws.
				if (Files.notExists(destination, LinkOption.NOFOLLOW_LINKS)) {
					Files.createDirectories(destination);
				}

				Files.move(source, destination, StandardCopyOption.REPLACE_EXISTING);
				log.info("Moved file from location   : " + source.toAbsolutePath().normalize().toString());
				log.info("Moved file to location     : " + destination.toAbsolutePath().normalize().toString());
				this.formatter.format("OK%n");
				movedFiles++;
			} else {
				log.error("File could not be moved    : " + source.getFileName() + " on location " + source.toAbsolutePath().normalize().toString()
						+ " was not found");
				this.formatter.format("not found%n");

			}

		}
		log.info("Moved a total number of    : " + movedFiles + " files" + System.getProperty("line.separator"));
		this.formatter.format("Total moved : %d%n%n", movedFiles);
	}

	/**
	 * A source comes from the update file system when isFromUpdate is set, otherwise from the
	 * working path. A directory counts as one copied source.
	 */
	public void copyFiles(List<Manifest.Files.Copies.Copy> copies) throws IOException {

		int copiedFiles = 0;
		String sourceType;
		this.formatter.format("Copying files%n");
		for (Manifest.Files.Copies.Copy copy : copies) {
			Path source = null;
			if (copy.isFromUpdate()) {
				source = updateFS.getPath(copy.getSource(), "");
			} else {
				source = Paths.get(workingPath.toAbsolutePath().toString(), copy.getSource());
			}
			Path destination = Paths.get(workingPath.toAbsolutePath().toString(), copy.getDestination());
			// Used only in report and log text.
			sourceType = "file";
			if (Files.isDirectory(source, LinkOption.NOFOLLOW_LINKS)) {
				sourceType = "directory";
			}
			this.formatter.format("Copy %s from %s to %s...", sourceType, source.toAbsolutePath().normalize().toString(), destination.toAbsolutePath().normalize().toString());

			if (Files.exists(source, LinkOption.NOFOLLOW_LINKS)) {

				if (Files.isDirectory(source, LinkOption.NOFOLLOW_LINKS)) {

					// Example: the update directory /conf is copied into tmpDir/conf, then moved
					// to the destination, so the destination names the copied directory itself.
					if (copy.isFromUpdate()) {

						// Copying a directory keeps its name in the destination. Since the update folder is a
						// temp folder, create a parent one and copy
						// files to work path first
						Path tmpDir = Files.createTempDirectory(workingPath, "tmp");
						DirUtils.copy(source, tmpDir);
						// now move the copied directory to the destination
						Path renameSourcePath = Paths.get(tmpDir.toString(), source.getFileName().toString());

						// The move needs an existing parent folder to place the directory into.
						if (!Files.exists(destination.getParent())) {
							Files.createDirectories(destination.getParent());
						}
						DirUtils.move(renameSourcePath, destination);
						// Files.delete only succeeds on an empty directory, so this needs the move
						// to have taken the copied directory out.
						Files.delete(tmpDir);
					} else {
						DirUtils.copy(source, destination);
					}

				} else {
					// Copying lib/a.jar to an existing directory ext yields ext/a.jar. Any other
					// destination is used as the target file path.
					if ((Files.exists(destination) && Files.isDirectory(destination))) {
						destination = Paths.get(destination.toString(), source.getFileName().toString());
					}

					// NOFOLLOW_LINKS copies a symbolic link itself rather than its target.
					Files.copy(source, destination, LinkOption.NOFOLLOW_LINKS, StandardCopyOption.REPLACE_EXISTING);
				}
				log.info("Copied " + sourceType + " from location   : " + source.toAbsolutePath().normalize().toString());
				log.info("Copied " + sourceType + " to location     : " + destination.toAbsolutePath().normalize().toString());
				this.formatter.format("OK%n");
				copiedFiles++;
			} else {
				log.error(sourceType + " could not be copied    : " + source.getFileName() + " on location " + source.toAbsolutePath().normalize().toString()
						+ " was not found");
				this.formatter.format("not found%n");

			}

		}

		log.info("Copied a total number of    : " + copiedFiles + " sources" + System.getProperty("line.separator"));
		this.formatter.format("Total copied : %d%n%n", copiedFiles);
	}

	public void updateFolders(List<Manifest.Files.Updates.Update> updates) throws IOException {

		for (Manifest.Files.Updates.Update update : updates) {
			// Each entry gives a source folder in the update, a destination folder under the
			// working path, and the search string handed to updateFiles.
			updateFiles(update.getSourceUpdateFolder(), update.getDestinationAgentFolder(), update.getFileExtensionToPickup());

		}
	}

	/**
	 * For each update file found under source, the matching older files in destination are
	 * removed, the new file is copied in under its own name, and it is given setFileRights.
	 * Example: if getNameFromFileName returns the same name for foo-1.0.jar and foo-2.0.jar, the
	 * former is deleted and the latter copied in.
	 */
	public void updateFiles(String source, String destination, String find) throws IOException {

		this.formatter.format("Updating files %s in directory %s%n", find, destination);

		Path updateDir = updateFS.getPath(source, "");
		List<Path> pathUpdates = BundleFileFinder.find(updateFS, updateDir, find);
		if (!pathUpdates.isEmpty()) {
			for (Path archiveUpdate : pathUpdates) {
				log.info("File found to update       : " + archiveUpdate.toAbsolutePath().toString());
				this.formatter.format("File to update %s ... ", archiveUpdate.toAbsolutePath().toString());

				String fileName = MyESBUpdateUtils.getNameFromFileName(archiveUpdate.getFileName().toString());
				Path mainFSUpdatePath = Paths.get(workingPath.toAbsolutePath().toString(), destination);
				// The destination folder is created when missing, so the search and the copy below
				// have a directory to work in.
				if (Files.notExists(mainFSUpdatePath, LinkOption.NOFOLLOW_LINKS)) {
					Files.createDirectories(mainFSUpdatePath);
				}

				// The derived name plus the search string form the pattern for existing files in
				// the destination.
				List<Path> mainFSPathUpdates = BundleFileFinder.find(mainFS, mainFSUpdatePath, fileName + find, false);

				Path targetPath = Paths.get(mainFSUpdatePath.toAbsolutePath().toString(), archiveUpdate.getFileName().toString());

				if (!mainFSPathUpdates.isEmpty()) {
					// Only one normally will exist but its better to check them all

					for (Path orgFilePath : mainFSPathUpdates) {
						log.info("Found file to update       : " + orgFilePath.toRealPath().toString());

						String fileNameNoVersion = MyESBUpdateUtils.getNameFromFileName(orgFilePath.getFileName().toString());
						// Only matches whose derived name equals the update file's, ignoring case,
						// are deleted. Other matches stay.
						if (fileNameNoVersion.equalsIgnoreCase(fileName)) {
							Files.delete(orgFilePath);
							log.info("Deleting file during update : " + orgFilePath.toAbsolutePath().toString());
							this.formatter.format("replaces file %s...", orgFilePath.toAbsolutePath().toString());

						}

					}

				}

				log.info("Copying file during update : " + targetPath.toAbsolutePath().toString() + System.getProperty("line.separator"));
				// REPLACE_EXISTING covers a same-named target the search did not delete.
				// COPY_ATTRIBUTES keeps the update file's timestamps.
				Files.copy(archiveUpdate, targetPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);

				try {

					// This fails on file systems without POSIX attributes, and the failure is
					// swallowed.
					Files.setPosixFilePermissions(targetPath, setFileRights);
				} catch (Exception e) {
					// ignore because this is platform specific
				}
				this.formatter.format("OK%n");

			}
		}
		this.formatter.format("%n");
	}

	/**
	 * The same backup extension is used for every file in the list.
	 */
	public void handlePropertyFiles(List<Manifest.Properties.Files.File> files, String backupExtension) throws ConfigurationException, IOException {

		for (Manifest.Properties.Files.File f : files) {
			handlePropertyFile(f, backupExtension);
		}

	}

	/**
	 * Backs up the file, loads it with PropertiesConfiguration, applies updates and then deletes,
	 * saves it, and finally patches commented properties in the raw text. getUpdates() and
	 * getDeletes() must both be non-null.
	 */
	public void handlePropertyFile(Manifest.Properties.Files.File propertyFile, String backupExtension) throws ConfigurationException, IOException {

		String backupFileName = propertyFile.getFilename() + "." + backupExtension;

		// Create Path locations
		Path propertyFilePath = mainFS.getPath(this.workingPath.toString(), propertyFile.getFilename());
		Path propertyFileBackupPath = mainFS.getPath(this.workingPath.toString(), backupFileName);

		// Create backup
		try {
			// No REPLACE_EXISTING, so an existing backup with this extension, or a missing
			// original, makes the copy fail. The failure is ignored, which keeps any earlier
			// backup.
			Files.copy(propertyFilePath, propertyFileBackupPath);
			this.formatter.format("Backup propery file %s%n", propertyFileBackupPath.toString());

		} catch (IOException e) {
			// nothing to handle here

		}

		PropertiesConfiguration pcfg = new PropertiesConfiguration(propertyFilePath.toFile());
		log.info("Editting property file " + propertyFilePath.toString());
		this.formatter.format("Altering property file %s%n", propertyFilePath.toString());
		List<Manifest.Properties.Files.File.Updates.Update> updates = propertyFile.getUpdates().getUpdate();
		List<Manifest.Properties.Files.File.Updates.Update> storedUpdates = new ArrayList<Manifest.Properties.Files.File.Updates.Update>();
		if (updates != null && !updates.isEmpty()) {
			for (Manifest.Properties.Files.File.Updates.Update update : updates) {

				// An update with no key means: with no comment, only a warning; with a comment and
				// no value, a header line; with a comment and a value, a commented property
				// handled after save.
				if (update.getKey() == null || update.getKey().isEmpty()) {
					if (update.getComment() == null || update.getComment().isEmpty()) {
						log.warn("Either key or comment or both should be set");
					} else {

						if (update.getValue() == null || update.getValue().isEmpty()) {
							String comment = "#" + update.getComment();
							// A header "#a" plus the comment "b" becomes "#a", a line separator,
							// then "#b".
							pcfg.setHeader(pcfg.getHeader() == null ? comment : pcfg.getHeader() + System.lineSeparator() + comment);

							log.info("Add header comment : " + comment);
							this.formatter.format("Add header comment %s%n", comment);
						} else {
							log.info("Store commented property : " + update.getComment() + update.getValue());
							this.formatter.format("Store commented property %s%s%n", update.getComment(), update.getValue());
							storedUpdates.add(update);

						}

					}

				} else {

					// The containsKey check makes an existing key get replaced. addProperty on it
					// would add a second value instead.
					if (pcfg.containsKey(update.getKey())) {
						pcfg.setProperty(update.getKey(), update.getValue());
						log.info("Update property " + update.getKey());
						this.formatter.format("Update property %s%n", update.getKey());
					} else {
						pcfg.addProperty(update.getKey(), update.getValue());
						log.info("Add property " + update.getKey());
						this.formatter.format("Add property %s%n", update.getKey());
					}

					if (update.getComment() != null && !update.getComment().isEmpty()) {
						// The comment is attached to the key through the layout, so save writes it
						// above that property.
						pcfg.getLayout().setComment(update.getKey(), update.getComment());
					}
				}

			}
		}

		List<Manifest.Properties.Files.File.Deletes.Delete> deletes = propertyFile.getDeletes().getDelete();
		if (deletes != null && !deletes.isEmpty()) {
			for (Manifest.Properties.Files.File.Deletes.Delete delete : deletes) {
				// Only existing keys are cleared. Deletes run after updates, so a key that is both
				// updated and deleted ends up removed.
				if (pcfg.containsKey(delete.getKey())) {
					pcfg.clearProperty(delete.getKey());
					log.info("Remove property " + delete.getKey());
					this.formatter.format("Remove property %s%n", delete.getKey());
				}
			}

		}

		// Saves to the file the configuration was loaded from. This must come before
		// handleCommentedProperties, which reads and rewrites the saved text; otherwise its
		// changes would be lost.
		pcfg.save();
		if (!storedUpdates.isEmpty()) {
			handleCommentedProperties(propertyFilePath.toFile(), storedUpdates);
		}

		this.formatter.format("%n");
	}

	/**
	 * Each update replaces the first line whose whitespace-free form starts with its comment, or
	 * is appended when no line matches. Example: comment "#port=" and value "8080" turn the line
	 * "# port = 80" into "#port=8080".
	 */
	private void handleCommentedProperties(File fileProperties, List<Manifest.Properties.Files.File.Updates.Update> list) throws IOException {

		List<String> strings = new ArrayList<String>();

		try (BufferedReader br = new BufferedReader(new FileReader(fileProperties))) {
			String line;
			while ((line = br.readLine()) != null) {
				strings.add(line);

			}
		}

		for (Manifest.Properties.Files.File.Updates.Update update : list) {
			boolean fDone = false;
			// We need to change the value starting from value Comment in list and break
			for (int i = 0; i < strings.size(); i++) {
				// Removing all whitespace lets lines written with different spacing still match
				// the comment.
				String str = strings.get(i).trim().replaceAll("\\s", "");
				if (!str.isEmpty() && str.startsWith(update.getComment())) {
					// avoid empty lines i.e. from #test
					String newstr = update.getComment() + update.getValue();
					strings.set(i, newstr);
					log.info("Replace " + str + " with " + newstr);
					this.formatter.format("Replacing commented property %s with value %s%n", update.getComment(), update.getValue());
					fDone = true;
					break;
				}
			}

			if (!fDone) {
				// add in the end new commented key
				String newstr = update.getComment() + update.getValue();
				strings.add(newstr);
				log.info("Add new commented key :" + newstr);
				this.formatter.format("Add new commented key %s%n", newstr);
			}
		}

		// Rewrites the whole file with the platform line separator and the default charset.
		try (BufferedWriter wr = new BufferedWriter(new FileWriter(fileProperties))) {

			for (String line : strings) {
				wr.write(line);
				wr.write(System.lineSeparator());
			}

		}

	}

	/**
	 * The first failing runner throws and the remaining ones are not run.
	 */
	public void handleJavaRunners(List<Manifest.Scripts.JavaRunner> javaRunners) throws Exception {

		this.formatter.format("Executing JavaRunners%n");
		for (Manifest.Scripts.JavaRunner runner : javaRunners) {
			this.formatter.format("Executing java runner %s from class %s...%n", runner.getMethod(), runner.getClazz());
			handleJavaRunner(runner);
		}
		this.formatter.format("%n");
	}

	/**
	 * Loads the runner class, optionally through a classloader built from the runner's classpath, and invokes the
	 * configured method with String parameters.
	 * 
	 * @param runner
	 * @throws Exception
	 *             An UpdateException; any other exception raised while running is wrapped in one.
	 */
	public void handleJavaRunner(Manifest.Scripts.JavaRunner runner) throws Exception {
		try {
			ClassLoader cl = this.getClass().getClassLoader();
			if (runner.getClasspath() != null && !runner.getClasspath().isEmpty()) {
				// If classpath is present then it must be a predetermined list of comma separated jars with class
				// requested : Create a new classloader
				String[] classpaths = runner.getClasspath().split(",");
				List<URL> urls = new ArrayList<URL>();
				for (String s : classpaths) {
					URL url = new URL(s);
					urls.add(url);

				}

				// With the handler's own loader as parent, shared classes still resolve there
				// first.
				cl = new URLClassLoader(urls.toArray(new URL[urls.size()]), cl);
			}

			// Passing true runs the class's static initializers. With no method configured,
			// nothing else happens.
			Class<?> runnerClass = Class.forName(runner.getClazz(), true, cl);
			if (runner.getMethod() != null && !runner.getMethod().isEmpty()) {

				ArrayList<Class> parameterTypes = new ArrayList<Class>();
				ArrayList<Object> parameterValues = new ArrayList<Object>();

				if (runner.getParams() != null) {
					// Every parameter is typed String, so the target method must take exactly that
					// many String arguments. Null values are set to "" on the manifest object
					// itself.
					for (Manifest.Scripts.JavaRunner.Params.Param param : runner.getParams().getParam()) {
						parameterTypes.add(String.class);
						if (param.getValue() == null) {
							param.setValue("");
						}
						parameterValues.add(param.getValue());
					}
				}

				Method method = runnerClass.getMethod(runner.getMethod(), parameterTypes.toArray(new Class[parameterTypes.size()]));
				// Needs a public no-argument constructor. An instance is created even when the
				// method is static.
				Object runnerObject = runnerClass.newInstance();

				Object retObj = method.invoke(runnerObject, parameterValues.toArray(new Object[parameterValues.size()]));
				if (runner.getRetvalue() == null || runner.getRetvalue().isEmpty()) {
					// nothing to check because it might return void so retObj is unimportant
					log.info("JavaRunner method " + runner.getMethod() + " has no return value");
				} else {
					// Compares toString() ignoring case: expected "true" accepts Boolean.TRUE. A
					// null return always fails.
					if (retObj != null && runner.getRetvalue().equalsIgnoreCase(retObj.toString())) {
						log.info("JavaRunner method " + runner.getMethod() + " returned " + retObj);
					} else {
						this.formatter.format("JavaRunner %s executed but failed with return value %s%n", runner.getMethod(), retObj);
						throw new UpdateException("JavaRunner for class " + runner.getClazz() + " and method " + runner.getMethod() + " returns invalid value " + retObj);
					}
				}
				this.formatter.format("JavaRunner %s executed successfully with expected return value %s%n", runner.getMethod(), retObj);

			}

		} catch (Exception e) {
			// An UpdateException passes through unchanged, so callers see only that type.
			if (!(e instanceof UpdateException)) {
				e = new UpdateException(e);
			}
			throw e;
		}
	}

	/**
	 * Runs, in list order, each script whose OS string is contained in os.name. "Windows" matches
	 * "Windows 10", and an empty OS string matches every system. A failure stops the remaining
	 * scripts.
	 */
	public void handleScriptRunners(List<Manifest.Scripts.Script> scriptRunners) throws UncheckedIOException {

		String os = SystemUtils.OS_NAME != null ? SystemUtils.OS_NAME : "";
		log.info("Detected OS : " + os);
		this.formatter.format("Executing scripts for OS %s%n", os);

		scriptRunners.stream().filter(s -> os.contains(s.getOS())).forEach(s -> {
			try {
				this.formatter.format("Executing script %s ...%n", s.getName());
				// The script is resolved under the working path and started directly as an
				// executable, with no arguments.
				Path scriptPath = Paths.get(workingPath.toAbsolutePath().toString(), s.getName());

				try {
					// Sets execute rights, so a file copied in by this update can be run.
					Files.setPosixFilePermissions(scriptPath, setFileRights);
				} catch (Exception e) {
					// ignore because this is platform specific
				}
				ProcessBuilder pb = new ProcessBuilder(scriptPath.toString());
				// The script writes to the updater's console, so a full output pipe cannot block it.
				pb.redirectOutput(ProcessBuilder.Redirect.INHERIT).redirectError(ProcessBuilder.Redirect.INHERIT);
				Process p = pb.start();

				try {
					p.waitFor();
				} catch (InterruptedException e1) {
					// Restores the interrupt flag before turning the interruption into a script
					// failure.
					Thread.currentThread().interrupt();
					throw new IOException(e1);
				}

				// Without an expected result, any exit code counts as success.
				if (s.getResult() == null || s.getResult().isEmpty()) {
					this.formatter.format("Script %s executed successfully%n", s.getName());
				} else {
					try {
						// A non-numeric expected result is ignored, and the exit code goes
						// unchecked. The IOException for a wrong exit code is not caught by that
						// inner catch, so it reaches the outer one.
						int expectedResult = Integer.parseInt(s.getResult());
						if (p.exitValue() != expectedResult) {
							// %+d always prints a sign, for example +1 or -1.
							this.formatter.format("Script %s executed but failed with exit code %+d%n", s.getName(), p.exitValue());
							throw new IOException("exit code " + p.exitValue());

						} else {
							this.formatter.format("Script %s executed successfully with expected return value %+d%n", s.getName(), p.exitValue());

						}
					} catch (NumberFormatException e) {
						// ignore it
					}

				}
			} catch (IOException e) {
				this.formatter.format("Error running script %s. Reason %s%n", s.getName(), e.getMessage());
				// An unchecked exception is the only way out of the forEach lambda. It ends the
				// stream at this script.
				throw new UncheckedIOException("Exception running script", e);

			}

		});
		this.formatter.format("%n");
	}

	/**
	 * Prints the system properties.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Lists each system property as key=value, including os.name, which SystemUtils.OS_NAME
		// reads and handleScriptRunners matches against.
		System.getProperties().forEach((k, v) -> System.out.println(k + "=" + v));
	}

}
