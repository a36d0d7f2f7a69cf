package com.raltara.updater;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Finds the files below a directory whose file name matches a glob, on any file system (the
 * agent's folder or an update zip).
 */
public class BundleFileFinder {

	/**
	 * Search dir and all its subdirectories.
	 */
	public static List<Path> find(FileSystem fs, Path dir, String glob) throws IOException {
		return find(fs, dir, glob, true);
	}

	/**
	 * A directory that does not exist gives an empty list.
	 */
	public static List<Path> find(FileSystem fs, Path dir, String glob, boolean recursive) throws IOException {
		PathMatcher matcher = fs.getPathMatcher("glob:" + glob);
		if (!Files.isDirectory(dir)) {
			return new ArrayList<>();
		}
		try (Stream<Path> paths = Files.walk(dir, recursive ? Integer.MAX_VALUE : 1)) {
			return paths.filter(p -> Files.isRegularFile(p) && matcher.matches(p.getFileName()))
					.collect(Collectors.toList());
		}
	}
}
