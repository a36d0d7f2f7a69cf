/*
 * Replaces adapter files in one directory. It deletes the files that match the old name, given
 * exactly or as a wildcard pattern, then moves the new file in. The directory, the old name and
 * the new file are checked in that order, and the first failing check sets the error string.
 */
package com.raltara.runner.internal;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;

public class SystemAdapterUpdate {
	public String updateAdapter(String updateDirectory, String oldAdapterName, String newAdapterPath) {
		String result = "Ok";
		File updateDir = new File(updateDirectory);
		if (updateDir.exists() && updateDir.isDirectory()) {
			if (oldAdapterName != null && !oldAdapterName.isEmpty()) {
				File newFile = new File(newAdapterPath);
				if (newFile.exists() && newFile.isFile()) {
					IOFileFilter iof = null;
					// A name containing * or ? is treated as a pattern, such as "adapter-*.jar".
					if (oldAdapterName != null && (oldAdapterName.contains("*") || oldAdapterName.contains("?"))) {
						iof = new WildcardFileFilter(oldAdapterName);
					} else {
						iof = new NameFileFilter(oldAdapterName);
					}
					// A null directory filter means subdirectories are not searched.
					Collection<File> files = FileUtils.listFiles(new File(updateDirectory), iof, null);
					// If nothing matches, the new file is not moved and the result stays "Ok".
					if (!files.isEmpty()) {
						files.forEach(f -> f.delete());
						try {
							// False means the destination directory is not created, which is fine
							// because it was checked to exist above.
							FileUtils.moveFileToDirectory(newFile, updateDir, false);
						} catch (IOException e) {
							result = "Error unable to move update";
						}						
					}
					
				} else {
					result = "Error new version of " + newAdapterPath + " not found";
				}
			} else {
				result = "Error oldAdapterName not set";
			}
		} else {
			result = "Error " + updateDirectory + " not found";
		}
		
		return result;
	}

}
