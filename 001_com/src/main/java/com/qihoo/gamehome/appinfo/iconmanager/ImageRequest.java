/*
 * Value object for one queued load: a url, a load type from the constants below, and a listener
 * that can be swapped while queued. Equality and hashing rest on the url, which lets IconLoader
 * merge repeated requests.
 */
package com.qihoo.gamehome.appinfo.iconmanager;

public class ImageRequest {
	
	public static final int LOAD_HTTP_200 = 1;
	public static final int LOAD_HTTP_200_CACHE = 2;
	public static final int LOAD_HTTP_200_BIG = 3;
	public static final int LOAD_HTTP_200_BIG_CACHE = 4;
	public static final int LOAD_USEPM = 5;
	public static final int LOAD_CACHE_ONLY = 6;
	public static final int LOAD_FILE = 7;
	
	private String url;
	
	private int type;
	
	private BitmapListener listener;
	
	public ImageRequest(String url, int type, BitmapListener listener) {
		this.url = url;
		this.type = type;
		this.listener = listener;
	}
	
	public String getUrl() {
		return url;
	}

	public BitmapListener getListener() {
		return listener;
	}
	
	public void setListener(BitmapListener listener) {
		this.listener = listener;
	}

	public int getType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImageRequest other = (ImageRequest) obj;
		// A request with a null listener is not equal to one that has a listener. The type is not
		// compared, so equal urls with different types match.
		if (listener == null && other.listener != null)
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

}
