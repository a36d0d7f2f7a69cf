/*
 * Each public method loads a JKS keystore from a path with a password, changes it in memory
 * through a new wrapper and saves it back to the same path with the same password. It returns
 * "OK", or "Error : " plus the exception message. The steps always run as load, change, save, so a
 * failure before the save leaves the keystore file unwritten.
 */
package com.raltara.runner.internal;

import com.raltara.keystore.KeyStoreWrapper;
import com.raltara.keystore.KeyStoreWrapperException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class KeystoreUpdater {
	public String insertTrustedCertificate(String keystoreLocation, String keystoreManagerPassword,
			String certificateLocation, String alias) {
		String result = "OK";
		try {
			KeyStoreWrapper ksw = KeyStoreWrapper.getJKSInstance();
			ksw.loadJKSKeyStore(keystoreLocation, keystoreManagerPassword);
			Path path = Paths.get(certificateLocation);
			// The whole certificate file is read into memory as raw bytes. A missing or unreadable
			// file raises an IOException, which is reported in the result.
			byte[] cert = Files.readAllBytes(path);
			ksw.addTrustedCertificate(alias, cert);
			ksw.saveJKSKeyStore(keystoreLocation, keystoreManagerPassword);
		} catch (KeyStoreWrapperException | IOException e) {
			result = "Error : " + e.getMessage();
		}
		return result;
	}

	/**
	 * Only KeyStoreWrapperException is caught here, because no file other than the keystore is
	 * read.
	 */
	public String deleteCertificate(String keystoreLocation, String keystoreManagerPassword, String alias) {
		String result = "OK";
		try {
			KeyStoreWrapper ksw = KeyStoreWrapper.getJKSInstance();
			ksw.loadJKSKeyStore(keystoreLocation, keystoreManagerPassword);
			ksw.deleteAlias(alias);
			ksw.saveJKSKeyStore(keystoreLocation, keystoreManagerPassword);			
		} catch (KeyStoreWrapperException e) {
			result = "Error : " + e.getMessage();
		}
		return result;
	}

	/**
	 * Copies a key pair out of a PKCS file into the JKS keystore. The source store password, key
	 * password and alias select the entry, and destPassword and destAlias name it in the keystore.
	 */
	public String insertKeyPair(String keystoreLocation, String keystoreManagerPassword, String srcKeyStoreLocation,
			String srcKeyManagerPassword, String srcKeyPassword, String srcAlias, String destPassword,
			String destAlias) {
		String result = "OK";
		try {
			KeyStoreWrapper ksw = KeyStoreWrapper.getJKSInstance();
			ksw.loadJKSKeyStore(keystoreLocation, keystoreManagerPassword);
			Path path = Paths.get(srcKeyStoreLocation);
			byte[] pkcs = Files.readAllBytes(path);
			// The source file is passed as bytes, so its location is only used by the read on the
			// line above.
			ksw.addPKCSKeyPairToKeyStore(pkcs, srcKeyManagerPassword, srcKeyPassword, srcAlias, destPassword, destAlias);
			ksw.saveJKSKeyStore(keystoreLocation, keystoreManagerPassword);
		} catch (KeyStoreWrapperException | IOException e) {
			result = "Error : " + e.getMessage();
		}
		return result;
	}
}
