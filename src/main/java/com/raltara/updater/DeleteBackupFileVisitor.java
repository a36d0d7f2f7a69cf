/*
 * File visitor for Files.walkFileTree that deletes each visited file whose creation time is
 * earlier than a cutoff in epoch milliseconds, logging each deletion; the walk continues after
 * every file, unless a failing delete throws IOException out of visitFile.
 */
package com.raltara.updater;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Delete old backups.
 * 
 *
 */
public class DeleteBackupFileVisitor extends SimpleFileVisitor<Path> {
	private static final Logger log = LoggerFactory.getLogger(DeleteBackupFileVisitor.class);
	private long deletionTime = 0;
	
	public DeleteBackupFileVisitor(long deletionTime) {
		this.deletionTime=deletionTime;
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
			throws IOException {
		// The comparison is strict: with a cutoff of 1000, a file created at 999 ms is deleted and
		// one created at 1000 ms is kept.
		if (attrs.creationTime().toMillis() < deletionTime) {
			log.info("File " + file.toString() + " deleted. Time " + attrs.creationTime().toString() 
					+ " older than " + new Date(deletionTime).toString());
			Files.delete(file);
		}
		return FileVisitResult.CONTINUE;
	}
}
