/*
 * Finds update zip files in the update directory, sorts them by the version in their file names
 * and hands each in turn to one RaltaRaUpdateHandler, collecting a text report per update through
 * a Formatter. Before the loop, an optional cutoff version is read from updatetillversion.txt
 * under the working directory. The loop stops at the first update whose version exceeds that
 * cutoff, or once the handler reports that a restart is needed. Each report is logged and written
 * as a .txt file under the reports directory.
 */
package com.raltara.updater;

import com.torvolia.myesb.connect.utils.MyESBUpdateUtils;
import com.torvolia.myesb.connect.utils.VersionStringComparator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Formatter;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Searches the update directory for .zip files and installs them in version
 * order, writing a report for each handled update.
 *
 */
public class RaltaRaUpdateLauncher {
	private static final Logger log = LoggerFactory.getLogger(RaltaRaUpdateLauncher.class);
	protected static final String UPDATEHOME = "/.data/update";
	protected static final String UPDATEREPORT = UPDATEHOME + "/reports";
	private static final String UPDATETILLVERSIONFILE = UPDATEHOME + "/updatetillversion.txt";
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

	private Path workingPath;
	private Path updatePath;
	/**
	 * Null means there is no cutoff, so every update is allowed; start may replace it with the
	 * first line of the cutoff file.
	 */
	private String updateTillVersion = null;
	/**
	 * Set from the handler after each successful update; once true, start installs nothing
	 * further, including in later start calls on this instance.
	 */
	private boolean restartRequested = false;
	private RaltaRaUpdateHandler updateHandler;

	public RaltaRaUpdateLauncher(Path workingPath, String updatePath) {
		this.workingPath = workingPath;
		this.updatePath = Paths.get(updatePath);
		updateHandler = new RaltaRaUpdateHandler(this.workingPath);
	}
	
	public RaltaRaUpdateLauncher(Path workingPath) {
		// The default update directory is the working path plus /.data/update, so /opt/agent
		// becomes /opt/agent/.data/update.
		this(workingPath, workingPath.toString() + UPDATEHOME);
	}	

	public String getUpdateTillVersion() {
		return updateTillVersion;
	}

	public void setUpdateTillVersion(String updateTillVersion) {
		this.updateTillVersion = updateTillVersion;
	}

	/**
	 * Restart requested
	 * 
	 * @return
	 */
	public boolean isRestartRequested() {
		return restartRequested;
	}

	/**
	 * Set restart request
	 * 
	 * @param restartRequested
	 */
	public void setRestartRequested(boolean restartRequested) {
		this.restartRequested = restartRequested;
	}

	/**
	 * The main start of the RaltaRa agent update handler. It searches the
	 * updatePath for zip files sorted by version and installs them one by one.
	 * Processing stops when a restart is requested or an update exceeds the
	 * updateTillVersion.
	 */
	public void start() {
		log.info("Check for updates");
		try {
			List<Path> listUpdates = getAvailableUpdates();
			if (listUpdates.size() > 0) {

				// Read only when there is something to install; a missing file keeps the current
				// cutoff.
				readUpdateTillVersion(FileSystems.getDefault()
						.getPath(workingPath.toAbsolutePath().toString() + UPDATETILLVERSIONFILE).toString());

				for (Path update : listUpdates) {
					StringBuilder sbReport = new StringBuilder();
					Formatter formatter = new Formatter(sbReport);
					try {

						formatter.format("================================================%n");
						formatter.format("==         RaltaRa agent updater         ==%n");
						formatter.format("================================================%n%n");

						formatter.format("Update time : %s%n",
								LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
						formatter.format("Available updates : %d%n", listUpdates.size());
						formatter.format("updateTillVersion set to %s%n%n",
								getUpdateTillVersion() != null ? getUpdateTillVersion() : "all updates");
						formatter.format("------------------------------------------------%n");

						// The break happens inside the try, so the finally block still writes a
						// report for this update saying it was delayed.
						if (restartRequested) {
							formatter.format(
									"restartRequested flag set. Futher updates delayed till next restart%n");
							break;
						}

						if (checkUpdateTillVersion(update.getFileName().toString())) {

							formatter.format("Running update %s...%n%n", update.getFileName().toString());
							try {
								updateHandler.update(update, formatter);
								// Read only after a successful update; a failed update is recorded
								// in its report and the loop moves on to the next file.
								restartRequested = updateHandler.isRestartRequested();
							} catch (Exception e) {
								formatter.format("Update of %s failed. Reason : %s%n",
										update.getFileName().toString(), e.getMessage());
								log.error("Exception while updating. Reason : " + e.getMessage(), e);
							}

						} else {
							formatter.format("Update %s will not be installed based on updateTillVersion %s%n",
									update.getFileName().toString(), getUpdateTillVersion());
							// Leaves start entirely, so later files are not examined, though the
							// finally block still writes this report.
							return;
						}
					} finally {
						if (sbReport.length() > 0) {
							log.info("Update Report");
							log.info(sbReport.toString());
							formatter.close();
							try {
								// The report is named after the update file, so a report from an
								// earlier run of the same file is overwritten; a write failure is
								// only logged.
								writeUpdateReport(update.getFileName().toString(), sbReport);
							} catch (IOException e) {
								log.error("Unable to write update report", e);
							}
						}
					}

				}
			} else {
				log.info("No updates found!");
			}
		} catch (IOException e) {
			log.error("Exception reading updates.", e);
		}
	}

	/**
	 * Write update report to report directory
	 * 
	 * @param updateFileName
	 * @param sb
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	public File writeUpdateReport(String updateFileName, StringBuilder sb)
			throws UnsupportedEncodingException, IOException {
		String reportFileName;
		if (updateFileName.endsWith(".zip")) {
			// Only a lowercase .zip suffix is swapped: update-1.2.zip gives update-1.2.txt, while
			// notes gives notes.txt.
			reportFileName = updateFileName.substring(0, updateFileName.lastIndexOf(".zip")) + ".txt";
		} else {
			reportFileName = updateFileName + ".txt";
		}
		// createDirectory makes only the last level, so the update home must already exist or this
		// throws IOException.
		if (Files.notExists(
				FileSystems.getDefault().getPath(workingPath.toAbsolutePath().toString() + UPDATEREPORT),
				LinkOption.NOFOLLOW_LINKS))
			Files.createDirectory(
					FileSystems.getDefault().getPath(workingPath.toAbsolutePath().toString() + UPDATEREPORT));
		File file = new File (workingPath.toString() + UPDATEREPORT + "/" + reportFileName);
		// With a null or empty builder no file is written, but the File is still returned.
		if (sb != null && sb.length() > 0)
			Files.write(Paths.get(file.toURI()), sb.toString().getBytes("utf-8"));
		return file;
	}

	/**
	 * If a file has a updateTillVersion, agent updates the agent till a version
	 * is reached.
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean checkUpdateTillVersion(String fileName) {
		boolean result = true;
		VersionStringComparator vsc = new VersionStringComparator();
		if (getUpdateTillVersion() != null) {
			String updateVersion = MyESBUpdateUtils.getVersionFromFileName(fileName);
			// Only a version that compares strictly greater than the cutoff is refused; one that
			// compares equal is still installed.
			if (vsc.compare(updateVersion, getUpdateTillVersion()) > 0) {
				result = false;
			}

		}
		return result;

	}

	/**
	 * Read update updateTillVersion file
	 * 
	 * @param fileName
	 */
	public void readUpdateTillVersion(String fileName) {
		// Only the first line is used; an empty file sets the cutoff to null, and a missing or
		// unreadable file leaves it unchanged.
		try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
			setUpdateTillVersion(br.readLine());
		} catch (FileNotFoundException e) {
			// file is not necessary
		} catch (IOException e) {
			// file is not necessary
		}
	}

	/**
	 * Read and sort updates.
	 * 
	 * @return
	 * @throws IOException
	 */
	public List<Path> getAvailableUpdates() throws IOException {
		// Creates the update directory with any missing parents, so a first run finds an empty
		// list instead of failing.
		if (Files.notExists(updatePath, LinkOption.NOFOLLOW_LINKS))
			Files.createDirectories(updatePath);
		List<Path> updateZips = BundleFileFinder.find(FileSystems.getDefault(), updatePath, "*.zip", false);
		// Ascending version order installs older updates first, which start relies on when it
		// stops at the cutoff.
		updateZips.sort(new UpdateNameComparator());
		return updateZips;
	}

	private class UpdateNameComparator implements Comparator<Path> {
		private VersionStringComparator vsc = new VersionStringComparator();

		@Override
		public int compare(Path o1, Path o2) {
			// Only the file name, not its directory, is parsed for the version.
			return vsc.compare(MyESBUpdateUtils.getVersionFromFileName(o1.getFileName().toString()),
					MyESBUpdateUtils.getVersionFromFileName(o2.getFileName().toString()));
		}
	}

	/**
	 * MAin method. Assumes argument of working directory
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		if (args.length == 0) {
			System.out.println("RaltaRa Agent updater stopped. Missing argument working directory");
			// Exits with status 255 when no working directory is given.
			System.exit(255);
		}
		// Every argument is printed, but only the first is used.
		Arrays.asList(args).forEach(a -> System.out.println("Working directory : " + a));
		RaltaRaUpdateLauncher launcher = new RaltaRaUpdateLauncher(Paths.get(args[0]));
		launcher.start();
		try {
			// main waits five seconds after start returns; an interrupt is only printed.
			Thread.sleep(5000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
