/*
 * End-to-end tests of RaltaRaUpdateLauncher on a temporary agent folder at version 1.0. Each test
 * puts zips holding manifest.xml into .data/update and runs the launcher, either in-process or as
 * a child JVM. It then checks agent files, version.xml, the per-zip report under
 * .data/update/reports, and where each zip ends up: archive, error or left in place. The helpers
 * build every fixture relative to the agent or update folder.
 */
package com.raltara.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RaltaRaUpdateLauncherTest {
	@TempDir
	Path agent;
	/**
	 * Set by the per-test setup; the zip helper resolves every name against it.
	 */
	Path update;

	@BeforeEach
	void agentAtVersion10() throws Exception {
		update = Files.createDirectories(agent.resolve(".data/update"));
		write("version.xml", "<versioning><currentVersion><version>1.0</version></currentVersion></versioning>");
		write("readme.txt", "readme");
		write("conf/app.conf", "conf");
	}

	@Test
	void startWithoutArgumentOrUpdates() throws Exception {
		// A child JVM run with no argument must exit with status 255 and print the
		// missing-argument message on stdout.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), RaltaRaUpdateLauncher.class.getName()).start();
		assertEquals(255, p.waitFor());
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(out.contains("Missing argument working directory"), out);

		Path bare = Files.createDirectory(agent.resolve("bare"));
		// A folder with nothing in it still gets its .data/update folder made, with no error.
		new RaltaRaUpdateLauncher(bare).start();
		assertTrue(Files.isDirectory(bare.resolve(".data/update")));
	}

	@Test
	void installsZipsInVersionOrder() throws Exception {
		// Only numeric order works. 1.9 accepts 1.0 through 1.? and installs first, then 1.10
		// accepts 1.9; in text order 1.10 would come first and be refused.
		zip("agent-1.10.zip", "manifest.xml", manifest("1.10", "1.9", ""));
		zip("agent-1.9.zip", "manifest.xml", manifest("1.9", "0.*,1.?", ""));
		Files.createDirectory(update.resolve("later"));
		// A zip inside a subfolder of update is not picked up and stays where it is.
		zip("later/agent-1.11.zip", "manifest.xml", manifest("1.11", "*", ""));

		new RaltaRaUpdateLauncher(agent).start();

		String version = read("version.xml");
		assertTrue(version.matches("(?s).*<currentVersion>\\s*<version>1.10</version>.*"), version);
		// History lists each replaced version in install order: 1.0, then 1.9.
		assertTrue(version.matches("(?s).*<history>.*1.0.*1.9.*</history>.*"), version);
		assertTrue(Files.exists(update.resolve("archive/agent-1.9.zip")));
		assertTrue(Files.exists(update.resolve("archive/agent-1.10.zip")));
		assertTrue(Files.exists(update.resolve("later/agent-1.11.zip")));
		assertTrue(read(".data/update/reports/agent-1.10.txt").contains("RaltaRa Agent updated to version 1.10"));
		// Linux-only check that no open file descriptor of this JVM points into the update folder,
		// so every zip was closed. toRealPath matches the canonical form of the descriptors.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.getCanonicalPath().startsWith(update.toRealPath().toString()), fd.getCanonicalPath());
	}

	@Test
	void startInAFolderWithASpaceRunsAScriptWithLongOutput() throws Exception {
		// A path with a space checks that the script path reaches the shell intact.
		agent = agent.resolve("my agent");
		agentAtVersion10();
		// 200000 bytes on each of stdout and stderr make the update finish only if the script's
		// output streams are read while it runs.
		write("bin/loud.sh", "#!/bin/sh\nhead -c 200000 /dev/zero\nhead -c 200000 /dev/zero >&2\n");
		zip("agent-1.1.zip", "manifest.xml", manifest("1.1", "1.0", "<scripts><script OS=\"" + System.getProperty("os.name")
				+ "\"><name>bin/loud.sh</name><result>0</result></script></scripts>"));

		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), RaltaRaUpdateLauncher.class.getName(), agent.toString())
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		// Killed before the asserts so a hung child never outlives the test.
		p.destroyForcibly();
		assertTrue(ended);
		// On failure the message shows the 1.1 report.
		assertTrue(read("version.xml").contains("<version>1.1</version>"), read(".data/update/reports/agent-1.1.txt"));
	}

	@Test
	void fileActions() throws Exception {
		write("conf/a.bak", "bak");
		write("conf/keep.txt", "keep");
		write("conf/old.txt", "old");
		write("conf/relative.txt", "relative");
		write("conf/readme.txt", "older readme");
		write("lib/lib-1.0.jar", "v1");
		write("lib/lib-extra-1.0.jar", "extra");
		zip("agent-1.1.zip", "manifest.xml", manifest("1.1", "1.0", "<files>"
				+ "<updates><update><sourceUpdateFolder>/lib</sourceUpdateFolder><destinationAgentFolder>/lib</destinationAgentFolder>"
				+ "<fileExtensionToPickup>*.jar</fileExtensionToPickup></update></updates>"
				+ "<moves><move><source>/conf/old.txt</source><destination>/conf/moved.txt</destination></move>"
				+ "<move><source>conf/relative.txt</source><destination>/conf/moved-relative.txt</destination></move></moves>"
				+ "<deletes><delete><source>/conf/*.bak</source></delete></deletes>"
				+ "<copies><copy from-update=\"true\"><source>/extra</source><destination>/plugins/extra</destination></copy>"
				+ "<copy><source>/conf</source><destination>/bin</destination></copy>"
				+ "<copy><source>/readme.txt</source><destination>/conf</destination></copy></copies></files>"),
				"lib/lib-2.0.jar", "v2", "extra/sub/x.txt", "x");
		// bin must exist first, so copying /conf lands in bin/conf and does not become bin itself.
		Files.createDirectory(agent.resolve("bin"));

		new RaltaRaUpdateLauncher(agent).start();

		assertFalse(Files.exists(agent.resolve("conf/a.bak")));
		assertEquals("x", read("plugins/extra/sub/x.txt"));
		assertEquals("keep", read("bin/conf/keep.txt"));
		assertEquals("readme", read("conf/readme.txt"));
		assertEquals("old", read("conf/moved.txt"));
		assertEquals("relative", read("conf/moved-relative.txt"));
		assertFalse(Files.exists(agent.resolve("lib/lib-1.0.jar")));
		assertEquals("v2", read("lib/lib-2.0.jar"));
		assertEquals("extra", read("lib/lib-extra-1.0.jar"));
		// No temporary folder starting with tmp may remain in the agent root.
		assertFalse(Files.list(agent).anyMatch(p -> p.getFileName().toString().startsWith("tmp")));
	}

	@Test
	void propertyEdits() throws Exception {
		// The commented line is there so a "#commented.key=" update can edit it in place.
		write("conf/app.properties", "keep=1\ngone=x\n\n#commented.key=1\n");
		zip("agent-1.1.zip", "manifest.xml", manifest("1.1", "1.0", "<properties><files><file><filename>conf/app.properties</filename><updates>"
				+ "<update><key>keep</key><value>2</value><comment>changed</comment></update>"
				+ "<update><key>added</key><value>yes</value></update>"
				+ "<update><comment>header note</comment></update>"
				+ "<update><comment>#commented.key=</comment><value>5</value></update>"
				+ "<update><comment>#other=</comment><value>6</value></update></updates>"
				+ "<deletes><delete><key>gone</key></delete></deletes></file></files></properties>"));

		new RaltaRaUpdateLauncher(agent).start();

		// Before editing, the original is saved as the file name plus the old version.
		assertEquals("keep=1\ngone=x\n\n#commented.key=1\n", read("conf/app.properties.1.0"));
		String edited = read("conf/app.properties");
		// A comment-only update goes first as "#header note". A key update gets its comment as "#
		// changed" above it. A new key is written as "added = yes". A "#key=" comment with a value
		// rewrites that commented line or appends it at the end.
		assertTrue(edited.startsWith("#header note"), edited);
		assertTrue(edited.contains("# changed\nkeep=2"), edited);
		assertTrue(edited.contains("added = yes"), edited);
		assertFalse(edited.contains("gone") || edited.contains("null"), edited);
		assertTrue(edited.contains("#commented.key=5\n") && edited.endsWith("#other=6\n"), edited);
	}

	@Test
	void javaRunnerFromClasspathJar() throws Exception {
		// Hello is compiled at test time with the system compiler and packed into hello.jar, whose
		// file URI becomes the runner's classpath.
		write("src/hello/Hello.java",
				"package hello; public class Hello { public String greet(String a, String b) { return a + b; } }");
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", agent.toString(),
				agent.resolve("src/hello/Hello.java").toString());
		zip("hello.jar", "hello/Hello.class", Files.readAllBytes(agent.resolve("hello/Hello.class")));
		zip("agent-1.1.zip", "manifest.xml", manifest("1.1", "1.0", "<scripts><javaRunner><classpath>"
				+ update.resolve("hello.jar").toUri() + "</classpath><class>hello.Hello</class><method>greet</method>"
				+ "<params><param>hi </param><param>there</param></params><retvalue>hi there</retvalue></javaRunner></scripts>"));

		new RaltaRaUpdateLauncher(agent).start();

		// greet("hi ", "there") returns "hi there", matching retvalue, so the report records
		// success.
		assertTrue(read(".data/update/reports/agent-1.1.txt")
				.contains("JavaRunner greet executed successfully with expected return value hi there"));
		assertTrue(read("version.xml").contains("1.1"));
	}

	@Test
	void osScriptsRunWhereTheOsNameMatches() throws Exception {
		write("bin/ok.sh", "#!/bin/sh\nexit 0\n");
		write("bin/fails.sh", "#!/bin/sh\nexit 3\n");
		write("bin/other.sh", "#!/bin/sh\ntouch other-ran\n");
		String os = System.getProperty("os.name");
		zip("agent-1.1.zip", "manifest.xml", manifest("1.1", "1.0", "<scripts>"
				+ "<script OS=\"" + os + "\"><name>bin/ok.sh</name><result>0</result></script>"
				+ "<script OS=\"" + os + "\"><name>bin/fails.sh</name><result>0</result></script>"
				+ "<script OS=\"NoSuchOS\"><name>bin/other.sh</name><result>0</result></script></scripts>"));

		new RaltaRaUpdateLauncher(agent).start();

		String report = read(".data/update/reports/agent-1.1.txt");
		assertTrue(report.contains("Script bin/ok.sh executed successfully with expected return value +0"), report);
		assertTrue(report.contains("Script bin/fails.sh executed but failed with exit code +3"), report);
		assertFalse(report.contains("bin/other.sh"), report);
	}

	@Test
	void failingManifestRestoresTheBackup() throws Exception {
		Files.delete(agent.resolve("readme.txt"));
		// updateAdapter on a folder that does not exist returns something other than Ok, so the
		// manifest fails after its delete has run.
		String failingRunner = "<scripts><javaRunner><classpath></classpath><class>com.raltara.runner.internal.SystemAdapterUpdate</class>"
				+ "<method>updateAdapter</method><params><param>/no/such/dir</param><param>a</param><param>b</param></params>"
				+ "<retvalue>Ok</retvalue></javaRunner></scripts>";
		zip("agent-1.1.zip", "manifest.xml", manifest("1.1", "1.0", "<files><deletes><delete><source>/conf/app.conf</source></delete></deletes></files>"
				+ failingRunner));
		Files.createDirectories(update.resolve("backup"));
		long now = System.currentTimeMillis();
		// Pre-made backups named for this second and the next four hold other content. The
		// restored "conf" proves the launcher restores from the backup it made itself.
		for (int second = 0; second < 5; second++)
			zip("backup/backup-1.0-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now + second * 1000)) + ".zip", "conf/app.conf", "older backup");

		new RaltaRaUpdateLauncher(agent).start();

		assertEquals("conf", read("conf/app.conf"));
		assertFalse(Files.exists(agent.resolve("conf/conf")));
		assertTrue(read("version.xml").contains("<version>1.0</version>"));
		assertTrue(Files.exists(update.resolve("error/agent-1.1.zip")));
		Matcher backup = Pattern.compile("Created backup (backup-1.0-\\d{14}.zip)").matcher(read(".data/update/reports/agent-1.1.txt"));
		assertTrue(backup.find());
		// Opening the reported backup as a zip file system fails unless it is a readable zip.
		FileSystems.newFileSystem(URI.create("jar:" + update.resolve("backup").resolve(backup.group(1)).toUri()), new HashMap<String, String>()).close();
		assertTrue(read(".data/update/reports/agent-1.1.txt").contains("Restored to version 1.0"));

		// This manifest deletes every backup before failing, so the restore has nothing to use and
		// the report must say Restore failed.
		zip("agent-1.2.zip", "manifest.xml", manifest("1.2", "1.0", "<files><deletes><delete><source>/.data/update/backup/*.zip</source></delete></deletes></files>"
				+ failingRunner));
		new RaltaRaUpdateLauncher(agent).start();
		String report = read(".data/update/reports/agent-1.2.txt");
		assertTrue(report.contains("Restore failed") && !report.contains("Restored"), report);
	}

	@Test
	void oldBackupsAreDeleted() throws Exception {
		// A backup whose name carries a timestamp long past; the handler keeps it under its
		// default retention.
		Path old = Files.createDirectories(update.resolve("backup")).resolve("backup-0.9-20200101000000.zip");
		Files.write(old, new byte[0]);
		RaltaRaBackupHandler handler = new RaltaRaBackupHandler(agent, "1.0");
		handler.deleteBackups();
		assertTrue(Files.exists(old));
		// With zero days kept, the same file becomes old enough to delete.
		handler.setDaysToKeep(0);
		handler.deleteBackups();
		assertFalse(Files.exists(old));
	}

	@Test
	void restartAndUpdateTillVersionHoldBackLaterZips() throws Exception {
		// <restart>true</restart> is added to 1.1's meta, so after 1.1 installs, later zips wait
		// for the next start.
		zip("agent-1.1.zip", "manifest.xml", manifest("1.1", "1.0", "").replace("<hash/>", "<hash/><restart>true</restart>"));
		zip("agent-1.2.zip", "manifest.xml", manifest("1.2", "1.1", ""));
		zip("agent-1.3.zip", "manifest.xml", manifest("1.3", "1.2", ""));

		new RaltaRaUpdateLauncher(agent).start();
		assertTrue(read(".data/update/reports/agent-1.2.txt").contains("Futher updates delayed till next restart"));
		assertTrue(Files.exists(update.resolve("agent-1.2.zip")));

		// updatetillversion.txt caps installs at 1.2: 1.2 goes in and 1.3 stays with a report
		// saying why.
		write(".data/update/updatetillversion.txt", "1.2");
		new RaltaRaUpdateLauncher(agent).start();
		assertTrue(read("version.xml").contains("<version>1.2</version>"));
		assertTrue(Files.exists(update.resolve("agent-1.3.zip")));
		assertTrue(read(".data/update/reports/agent-1.3.txt").contains("will not be installed based on updateTillVersion 1.2"));
	}

	@Test
	void refusedZipsGoToArchiveOrErrorOrWait() throws Exception {
		// 0.9 is below the current 1.0 and goes to archive. 1.1's patterns 0.* and 2.* do not
		// match 1.0, so it stays with a mismatch report. A zip with no manifest or with unparsable
		// XML goes to error.
		zip("agent-0.9.zip", "manifest.xml", manifest("0.9", "*", ""));
		zip("agent-1.1.zip", "manifest.xml", manifest("1.1", "0.*,2.*", ""));
		zip("nomanifest-2.0.zip", "readme.txt", "x");
		zip("broken-2.1.zip", "manifest.xml", "<manifest><meta>");

		new RaltaRaUpdateLauncher(agent).start();

		assertTrue(Files.exists(update.resolve("archive/agent-0.9.zip")));
		assertTrue(Files.exists(update.resolve("agent-1.1.zip")));
		assertTrue(read(".data/update/reports/agent-1.1.txt").contains("Update version mismatch"));
		assertTrue(Files.exists(update.resolve("error/nomanifest-2.0.zip")));
		assertTrue(Files.exists(update.resolve("error/broken-2.1.zip")));
		assertTrue(read("version.xml").contains("<version>1.0</version>"));
	}

	@Test
	void unknownVersionIsUpdatedByStar() throws Exception {
		// An unreadable version.xml gives an unknown version, which the 1.* pattern does not
		// match, so the zip stays.
		write("version.xml", "not xml");
		zip("agent-1.0.zip", "manifest.xml", manifest("1.0", "1.*", ""));
		new RaltaRaUpdateLauncher(agent).start();
		assertTrue(Files.exists(update.resolve("agent-1.0.zip")));

		// With no version file, a "*" pattern installs, and no history is written because there
		// was no previous version.
		Files.delete(agent.resolve("version.xml"));
		zip("agent-1.0.zip", "manifest.xml", manifest("1.0", "*", ""));
		new RaltaRaUpdateLauncher(agent).start();
		String version = read("version.xml");
		assertTrue(version.contains("<version>1.0</version>") && !version.contains("history"), version);
	}

	@Test
	void manifestHandlerMainPrintsSystemProperties() {
		// System.out is swapped to capture main's key=value lines and restored in finally, even if
		// main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			RaltaRaManifestHandler.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("java.version=" + System.getProperty("java.version")));
	}

	/**
	 * Builds a minimal manifest: meta with version, the comma-separated updatesVersion patterns
	 * and an empty hash. The body follows meta.
	 */
	private String manifest(String version, String updatesVersion, String body) {
		return "<manifest><meta><version>" + version + "</version><updatesVersion>" + updatesVersion
				+ "</updatesVersion><hash/></meta>" + body + "</manifest>";
	}

	/**
	 * Arguments alternate between entry name and content; the zip name is relative to the update
	 * folder.
	 */
	private void zip(String name, Object... nameAndContent) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(update.resolve(name)))) {
			for (int i = 0; i < nameAndContent.length; i += 2) {
				Object content = nameAndContent[i + 1];
				zip.putNextEntry(new ZipEntry((String) nameAndContent[i]));
				// byte[] content is written as is; anything else uses its toString in the platform
				// charset.
				zip.write(content instanceof byte[] ? (byte[]) content : content.toString().getBytes());
			}
		}
	}

	/**
	 * Parent folders are created, so nested fixture paths need no setup.
	 */
	private void write(String file, String content) throws Exception {
		Path path = agent.resolve(file);
		Files.createDirectories(path.getParent());
		Files.write(path, content.getBytes());
	}

	private String read(String file) throws Exception {
		return new String(Files.readAllBytes(agent.resolve(file)));
	}
}
