package com.syvaza.utility.upload;

/**
 * A parsed multipart/form-data request: the files it carried are saved in a folder, and each
 * file field gives the name its file was saved under.
 */
public abstract class MultipartRequestNew {

	/**
	 * @return the name, in the save folder, of the file sent in the field fieldName, or null when
	 *         the field sent no file
	 */
	public abstract String getFileSystemName(String fieldName);
}
