/*
 * Holds one in-memory JKS keystore that every method reads and edits. getJKSInstance starts it
 * empty, and loadJKSKeyStore fills it from a file. The add and delete methods change entries only
 * in memory; nothing reaches disk until saveJKSKeyStore writes the store, so callers load, edit
 * and then save, passing the store password each time. Every security or I/O failure is rethrown
 * as KeyStoreWrapperException, which carries the cause's message.
 */
package com.raltara.keystore;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;

/**
 * A JKS keystore loaded from and saved to a file, with certificate and key pair edits.
 */
public class KeyStoreWrapper {
	private final KeyStore keyStore;

	/**
	 * Private, so instances come only from getJKSInstance, which hands over an already initialized
	 * store.
	 */
	private KeyStoreWrapper(KeyStore keyStore) {
		this.keyStore = keyStore;
	}

	/**
	 * A wrapper around an empty JKS keystore.
	 */
	public static KeyStoreWrapper getJKSInstance() throws KeyStoreWrapperException {
		try {
			KeyStore keyStore = KeyStore.getInstance("JKS");
			// A KeyStore must be loaded before use; loading null creates an empty store, so edits
			// work even without loadJKSKeyStore.
			keyStore.load(null, null);
			return new KeyStoreWrapper(keyStore);
		} catch (GeneralSecurityException | IOException e) {
			throw new KeyStoreWrapperException(e);
		}
	}

	public void loadJKSKeyStore(String location, String password) throws KeyStoreWrapperException {
		try (InputStream in = new FileInputStream(location)) {
			// Loading replaces every entry already held. A wrong password surfaces from load as an
			// IOException, and a null password fails earlier in toCharArray.
			keyStore.load(in, password.toCharArray());
		} catch (GeneralSecurityException | IOException e) {
			throw new KeyStoreWrapperException(e);
		}
	}

	public void saveJKSKeyStore(String location, String password) throws KeyStoreWrapperException {
		// The file is created or overwritten, and its integrity is protected with the given
		// password, which need not match the one used to load.
		try (OutputStream out = new FileOutputStream(location)) {
			keyStore.store(out, password.toCharArray());
		} catch (GeneralSecurityException | IOException e) {
			throw new KeyStoreWrapperException(e);
		}
	}

	/**
	 * Adds an X.509 certificate, DER or PEM, as a trusted entry.
	 */
	public void addTrustedCertificate(String alias, byte[] cert) throws KeyStoreWrapperException {
		try {
			// An existing trusted-certificate alias is replaced, but an alias that holds a key
			// entry makes setCertificateEntry throw.
			keyStore.setCertificateEntry(alias,
					CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert)));
		} catch (GeneralSecurityException e) {
			throw new KeyStoreWrapperException(e);
		}
	}

	public void deleteAlias(String alias) throws KeyStoreWrapperException {
		try {
			// The explicit check turns an unknown alias into an error with its own message instead
			// of relying on deleteEntry.
			if (!keyStore.containsAlias(alias)) {
				throw new KeyStoreWrapperException("Alias " + alias + " not found");
			}
			keyStore.deleteEntry(alias);
		} catch (GeneralSecurityException e) {
			throw new KeyStoreWrapperException(e);
		}
	}

	/**
	 * Copies the private key of srcAlias and its certificate chain from PKCS12 bytes into this
	 * keystore under destAlias.
	 */
	public void addPKCSKeyPairToKeyStore(byte[] pkcs, String srcKeyManagerPassword, String srcKeyPassword,
			String srcAlias, String destPassword, String destAlias) throws KeyStoreWrapperException {
		try {
			KeyStore source = KeyStore.getInstance("PKCS12");
			// The first password opens the PKCS12 container; the second, on the next line, unlocks
			// the key itself.
			source.load(new ByteArrayInputStream(pkcs), srcKeyManagerPassword.toCharArray());
			Key key = source.getKey(srcAlias, srcKeyPassword.toCharArray());
			// getKey returns null for an unknown alias, so this one test rejects both a missing
			// alias and an entry that is not a private key.
			if (!(key instanceof PrivateKey)) {
				throw new KeyStoreWrapperException("No private key " + srcAlias + " found");
			}
			// The key is stored protected by destPassword, and the chain is read from the source
			// under srcAlias.
			keyStore.setKeyEntry(destAlias, key, destPassword.toCharArray(), source.getCertificateChain(srcAlias));
		} catch (GeneralSecurityException | IOException e) {
			throw new KeyStoreWrapperException(e);
		}
	}
}
