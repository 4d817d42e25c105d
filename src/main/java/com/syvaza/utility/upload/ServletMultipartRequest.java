/*
 * Parses the whole request once, in the constructor, and records each file field with the plain
 * file name its file was written under; getFileSystemName only reads that record afterwards. Form
 * fields, and file fields with no file chosen, are skipped. Failures in parsing or writing reach
 * the caller as an IOException.
 */
package com.syvaza.utility.upload;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;

/**
 * Parses a servlet's multipart request (commons-fileupload underneath) and saves each file it
 * carries in saveDirectory under the file's own name (without the client's path).
 */
public class ServletMultipartRequest extends MultipartRequestNew {
	private static final transient Logger logger = Logger.getLogger(ServletMultipartRequest.class);

	private HashMap<String, String> fileSystemNames = new HashMap<String, String>();

	public ServletMultipartRequest(HttpServletRequest request, String saveDirectory) throws IOException {
		File directory = new File(saveDirectory);
		directory.mkdirs();
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		try {
			List<FileItem> items = upload.parseRequest(request);
			for (Iterator<FileItem> it = items.iterator(); it.hasNext();) {
				FileItem item = it.next();
				if (item.isFormField() || item.getName() == null || "".equals(item.getName())) {
					continue;
				}
				String name = item.getName();
				// Cuts everything up to the last slash or backslash, so C:\docs\a.txt or
				// /tmp/a.txt becomes a.txt. With neither character present, both lastIndexOf calls
				// give -1 and the whole name stays.
				name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
				item.write(new File(directory, name));
				// A field that sends several files keeps only the last one's name here.
				fileSystemNames.put(item.getFieldName(), name);
				logger.debug("saved " + item.getFieldName() + " as " + name);
			}
		} catch (FileUploadException e) {
			throw new IOException(e.getMessage(), e);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	public String getFileSystemName(String fieldName) {
		return fileSystemNames.get(fieldName);
	}
}
