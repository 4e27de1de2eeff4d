package com.example.pinchuzudesign2.publicFile;

import java.io.File;

/**
 * A file to send as one part of a multipart/form-data upload: the file name given to the
 * server, the file on disk, the form field name and the part's content type.
 */
public class FormFile {
	private String filename;
	private File file;
	private String parameterName;
	private String contentType;

	/**
	 * filename is the name the server sees and may differ from the file's own name. contentType
	 * goes into the part's header unchanged.
	 */
	public FormFile(String filename, File file, String parameterName, String contentType) {
		this.filename = filename;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public String getFilename() {
		return filename;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}
