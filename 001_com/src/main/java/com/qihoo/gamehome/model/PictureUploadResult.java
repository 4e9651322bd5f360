package com.qihoo.gamehome.model;

/**
 * Result of a picture upload: the code (SUCCESS when it worked) and the URL of the stored picture.
 */
public class PictureUploadResult {
	public static final int SUCCESS = 0;

	public int    code = -1;
	public String url;
}
