/*
 * Creates real keystores with the JDK's keytool, then drives KeystoreUpdater against the JKS file.
 * The store is reopened from disk to prove every change was saved. The test also checks that
 * failures come back as text rather than exceptions. Each keytool call must exit with status 0
 * before the updater runs.
 */
package com.raltara.runner.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeystoreUpdaterTest {
	@TempDir
	Path dir;

	@Test
	void insertsAndDeletesEntries() throws Exception {
		String jks = dir.resolve("agent.jks").toString();
		String p12 = dir.resolve("src.p12").toString();
		String pem = dir.resolve("ca.pem").toString();
		// JKS store holding a key pair under alias main, with store and key password both
		// changeit.
		keytool("-genkeypair", "-keyalg", "RSA", "-alias", "main", "-dname", "CN=main", "-storetype", "JKS", "-keystore", jks,
				"-storepass", "changeit", "-keypass", "changeit");
		// Without -keypass, the PKCS12 key shares the store password, so insertKeyPair gets
		// p12pass twice.
		keytool("-genkeypair", "-keyalg", "RSA", "-alias", "src", "-dname", "CN=src", "-storetype", "PKCS12", "-keystore", p12,
				"-storepass", "p12pass");
		// -rfc exports the certificate as PEM text, so the trusted-certificate insert must accept
		// PEM input.
		keytool("-exportcert", "-rfc", "-alias", "src", "-keystore", p12, "-storepass", "p12pass", "-file", pem);
		KeystoreUpdater updater = new KeystoreUpdater();

		assertEquals("OK", updater.insertTrustedCertificate(jks, "changeit", pem, "trusted"));
		// The imported key is re-protected with newpass under the new alias imported.
		assertEquals("OK", updater.insertKeyPair(jks, "changeit", p12, "p12pass", "p12pass", "src", "newpass", "imported"));
		assertEquals("OK", updater.deleteCertificate(jks, "changeit", "main"));

		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(jks)) {
			ks.load(in, "changeit".toCharArray());
		}
		assertFalse(ks.containsAlias("main"));
		assertTrue(ks.isCertificateEntry("trusted"));
		// The key can be read only with the new password given on insert.
		assertTrue(ks.getKey("imported", "newpass".toCharArray()) != null);
		assertEquals("CN=src", ((X509Certificate) ks.getCertificateChain("imported")[0]).getSubjectX500Principal().getName());

		// Success gives "OK" and failure gives a string starting "Error : ". The cases are a wrong
		// store password, an alias already deleted, an unknown source alias, and a file that holds
		// no certificate.
		assertTrue(updater.deleteCertificate(jks, "wrong", "trusted").startsWith("Error : "));
		assertTrue(updater.deleteCertificate(jks, "changeit", "main").startsWith("Error : "));
		assertTrue(updater.insertKeyPair(jks, "changeit", p12, "p12pass", "p12pass", "nosuch", "x", "y").startsWith("Error : "));
		assertTrue(updater.insertTrustedCertificate(jks, "changeit", jks, "bad").startsWith("Error : "));
	}

	private void keytool(String... args) throws Exception {
		ProcessBuilder keytool = new ProcessBuilder(args);
		// keytool is taken from the running JDK's java.home, so the test does not depend on PATH.
		keytool.command().add(0, Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
		assertEquals(0, keytool.inheritIO().start().waitFor());
	}
}
