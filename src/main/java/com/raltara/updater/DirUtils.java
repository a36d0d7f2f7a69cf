package com.raltara.updater;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Folder copy, move and delete, also between the agent's file system and a zip's.
 */
public class DirUtils {

	/**
	 * Copy a folder tree. Where target is an existing folder the copy lands in
	 * target/&lt;source's name&gt;, else target becomes the copy. A missing source copies nothing.
	 */
	public static void copy(Path source, Path target) throws IOException {
		if (Files.notExists(source)) {
			return;
		}
		if (Files.isDirectory(target)) {
			target = target.resolve(source.getFileName().toString());
		}
		transfer(source, target, false);
	}

	/**
	 * Move a folder tree: target becomes the moved folder, its files replacing those already there.
	 */
	public static void move(Path source, Path target) throws IOException {
		transfer(source, target, true);
		deleteIfExists(source);
	}

	/**
	 * Delete a folder and all it holds.
	 */
	public static void deleteIfExists(Path dir) throws IOException {
		if (Files.exists(dir)) {
			List<Path> paths = list(dir);
			Collections.reverse(paths);
			for (Path p : paths) {
				Files.delete(p);
			}
		}
	}

	// Makes the folders of source below target and copies or moves its files into them.
	private static void transfer(Path source, Path target, boolean move) throws IOException {
		for (Path from : list(source)) {
			Path to = resolve(target, source.relativize(from));
			if (Files.isDirectory(from)) {
				Files.createDirectories(to);
			} else if (move) {
				Files.move(from, to, StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	// Each folder comes before what it holds.
	private static List<Path> list(Path dir) throws IOException {
		try (Stream<Path> paths = Files.walk(dir)) {
			return paths.collect(Collectors.toList());
		}
	}

	// The relative path may come from another file system, so it is resolved by its text.
	private static Path resolve(Path target, Path relative) {
		return relative.toString().isEmpty() ? target : target.resolve(relative.toString());
	}
}
