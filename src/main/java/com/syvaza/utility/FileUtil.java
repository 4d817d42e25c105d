package com.syvaza.utility;

import java.io.File;

/** File moves and removals on the server's disk. */
public class FileUtil {

	/**
	 * Renames (moves) the file from to the path to; a file already at to is replaced.
	 * @return true when the file now stands at to
	 */
	public static boolean renameFile(String from, String to) {
		File source = new File(from);
		File target = new File(to);
		// Renaming a file onto its own path would delete it first below, so this only reports
		// whether it is there.
		if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
			return source.exists();
		}
		// Cleared first because File.renameTo may refuse an existing target on some platforms.
		if (target.exists()) {
			target.delete();
		}
		return source.renameTo(target);
	}

	/**
	 * Deletes the file or the folder at path, a folder with all it holds.
	 * @return true when nothing stands at path any more
	 */
	public static boolean deleteDir(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// listFiles returns null on an I/O error. The folder delete below then fails if the
			// folder still holds files.
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					delete(children[i]);
				}
			}
		}
		// A file that is already gone counts as success. A folder whose child could not be removed
		// is not empty, so it fails here.
		return file.delete() || !file.exists();
	}
}
