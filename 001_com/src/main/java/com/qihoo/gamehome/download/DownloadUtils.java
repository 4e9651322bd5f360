/*
 * Builds the file path a download is saved to and answers storage and network questions.
 * buildDownloadPath first picks a directory by destination, either the app cache or external
 * storage, each checked for free space through availableBytes. It then derives a base name and
 * extension from the item, the response headers or the URL, and hands them to makeUniquePath,
 * which adds a numeric suffix not yet on disk. Directory problems surface as DownloadException
 * with a status code.
 */
package com.qihoo.gamehome.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.webkit.MimeTypeMap;

import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppBase;
import com.qihoo.gamehome.utils.Md5Util;

import java.io.File;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadUtils {

	/**
	 * Seeded from uptime and used by makeUniquePath to choose suffix steps.
	 */
	public static Random random = new Random(SystemClock.uptimeMillis());
	
	/**
	 * Matches only a quoted filename after "attachment;", so attachment; filename="game.zip"
	 * yields game.zip while inline or unquoted forms give nothing.
	 */
	private static final Pattern contentDispositionPattern = Pattern.compile(
			"attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");
	
	private static String parseContentDisposition(String contentDisposition) {
		
		try {
			Matcher m = contentDispositionPattern.matcher(contentDisposition);
			if (m.find()) {
				return m.group(1);
			}
		} catch (IllegalStateException ex) {
			// This function is defined as returning null when it can't parse the header
		}
		return null;
		
	}
	
    /**
     * Tries Content-Location, then Content-Disposition, then the URI string, then the URL, and
     * keeps the first that yields a name, cut to the part after the last slash when there is one.
     */
    private static String guessFileName(
            String url, String contentLocation, String contentDisposition, String uriString, int destination) {
    	
        String filename = null;
        
        // try the given name first
        if (contentLocation != null && !contentLocation.endsWith("/")) {
            // lastIndexOf gives -1 when there is no slash, making index 0 and keeping the whole
            // value; "dl/a.zip" gives index 3 and "a.zip".
            int index = contentLocation.lastIndexOf('/') + 1;
            if (index > 0) {
                filename = contentLocation.substring(index);
            } else {
                filename = contentLocation;
            }
        }


        // then the content-disposition header
        if (filename == null && contentDisposition != null) {
            filename = parseContentDisposition(contentDisposition);
            if (filename != null) {
                int index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                }
            }
        }

        if (filename == null && uriString != null) {
            // otherwise, get the filename from the content-location
            uriString = Uri.decode(uriString);
            // A query string or trailing slash disqualifies the value, since the name would carry
            // it.
            if (uriString != null && !uriString.endsWith("/") && uriString.indexOf('?') < 0) {
                int index = uriString.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = uriString.substring(index);
                } else {
                    filename = uriString;
                }
            }
        }


        // if all the other heuristics fail, use the url
        if (filename == null && url != null) {
            String decodedUrl = Uri.decode(url);
            // Unlike the earlier sources, a URL with no slash yields no name here.
            if (decodedUrl != null && !decodedUrl.endsWith("/") && decodedUrl.indexOf('?') < 0) {
                int index = decodedUrl.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = decodedUrl.substring(index);
                }
            }
        }

        // finally, if we couldn't come up with anything, use the
        // md5 of the url plus a random number
        if (filename == null) {
        	
            // The random int can be negative, giving names such as HASH_-42.
            filename = Md5Util.md5Upper(url) + "_" + new Random().nextInt();
            
        }

        return filename;
    }

    /**
     * Returns an extension with its dot. A type MimeTypeMap knows wins. Otherwise text/html gives
     * .html and other text types give .txt, but only when isDefaultExt is set. Any other type uses
     * its subtype, so "application/x-foo" gives ".x-foo", and a null type gives .bin only when
     * isDefaultExt is set; anything else returns null.
     */
    private static String extensionFromMimeType(String contentType, boolean isDefaultExt) {
    	
        String extension = null;
        if (contentType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
            if (extension != null) {
                extension = "." + extension;
            }
        }
        if (extension == null) {
        	
            if (contentType != null && contentType.toLowerCase().startsWith("text/")) {
            	
                if (contentType.equalsIgnoreCase("text/html")) {
                    extension = ".html";
                } else if(isDefaultExt){
                    extension = ".txt";
                }
                
            } else if(contentType != null) {
            	
            	int iXieGang = contentType.indexOf("/");
            	if(iXieGang > 0){
            		extension = "." + contentType.substring(iXieGang + 1);
            	}
            	
            } else if(isDefaultExt){ 
            	
                extension = ".bin";
                
            }
        }
        return extension;
    }
    
    /**
     * Keeps the file's own extension, from lastDot with the dot, unless a MIME type is given that
     * differs from the type MimeTypeMap reports for that extension; then the MIME type's extension
     * is used if one can be derived without defaults.
     */
    private static String resolveSuffix(String mimeType, int destination, String filename, int lastDot) {
    	
        String extension = null;
        
    	// if there's a mime type and it's different from the one
        // we've been using, we need to use the corresponding extension
        // rather than the original one. If there's no mime type,
        // we'll trust the one we have.
        if (mimeType != null) {
            int lastpoint = filename.lastIndexOf('.');
            String typeFromExt = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(filename.substring(lastpoint + 1));
            if (typeFromExt == null || !typeFromExt.equalsIgnoreCase(mimeType)) {
                extension = extensionFromMimeType(mimeType, false);
            }
        }
        
        if (extension == null) {
            extension = filename.substring(lastDot);
        }
        
        return extension;
    }
    
    /**
     * magnitude runs 1, 10 and so on up to 10^8, with nine tries each, so at most 81 names are
     * checked. In the first round nextInt(1) is 0, so f goes 1 to 9; later rounds jump by 1 to
     * magnitude. Returns the first name with no existing file, or null; nothing is created.
     */
    private static String makeUniquePath(int destination, String pathEtc, String extension) {
    	
        int f = 1;
        int magnitude = 1;
        
	        for (/* magnitude set, f set */;
	          magnitude < 1000000000;
	          magnitude *= 10)
	        {
	        	
	            for (int i = 0; i < 9; ++i, f+=random.nextInt(magnitude)+1) {
	            	
	                String filename = pathEtc + "-" + f + extension;
	                if ((new File(filename)).exists()) {
	                    continue;
	                } else {
	                    return filename;
	                }
	                
	            }
	            
	        }
        
        return null;
        
    }

    /**
     * checks whether there is net-available
     * @param context
     * @return
     */
	public static boolean isNetworkAvailable(Context context) {
		
		boolean isNetworkAvailable = false;
		// One network reporting isAvailable is enough; a missing manager or empty list gives
		// false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i] != null) {
						if (info[i].isAvailable()) {
							isNetworkAvailable = true;
							break;
						}
					}
				}
			}
		}
		return isNetworkAvailable;
		
	}
	
	/**
	 * checks whether external-memory is mounted
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        
	}

	public static File getStorageRoot(String pathString) {

        File path = Environment.getDownloadCacheDirectory();

		// A plain string prefix test; a path under neither the download cache nor external
		// storage, such as "/x/y", throws IllegalArgumentException.
		if (!pathString.startsWith(path.getPath())) {
            path = Environment.getExternalStorageDirectory();
            if (!pathString.startsWith(path.getPath())) {
                throw new IllegalArgumentException("Cannot determine filesystem root for " + pathString);
            }
        }
        return path;
    }
	
	
    /**
     * Builds an unused path where the download should be saved.
     */
	public static String buildDownloadPath(
			AppBase item, Context context,
			String url, String contentLocation, String contentDisposition, String uriString,
			String mimeType, int destination, long totalBytes)
			throws DownloadException {
		
		// The directory is chosen first, so a missing mount or too little space for totalBytes
		// fails with DownloadException before any naming.
		File root = chooseStorageDir(item, context, mimeType, destination, totalBytes);
		
		String path;
		String extension;

		// App items take the last path segment of their package name and always get .apk, ignoring
		// headers and MIME type; package com.example.game under root R becomes
		// R/com.example.game-1.apk when that file is absent.
		if (item instanceof App) {
			
			String packageName = ((App) item).getPackageName();
			if (packageName != null) {
				packageName = new File(packageName).getName();
			}
			path = root.getPath() + File.separator + packageName;
			extension = ".apk";
			
		} else {
			
			String filename = guessFileName(url, contentLocation, contentDisposition, uriString, destination);
			

	        // split filename between base and extension
	        // and add the extension later if needed
	        int lastDot = filename.lastIndexOf('.');

	        // lastDot == -1 means there is no extension
	        if (lastDot < 0) {
	        	
	        	// With no dot the extension comes only from the MIME type, falling back to .txt or
	        	// .bin.
	        	extension = extensionFromMimeType(mimeType, true);
	        	
	        } else {
	        	
	        	extension = resolveSuffix(mimeType, destination, filename, lastDot);
                // The extension is cut off because makeUniquePath inserts the -N suffix before it.
                filename = filename.substring(0, lastDot);
                
	        }
	        
			// The final path can be null when makeUniquePath finds no free name.
			path = root.getPath() + File.separator + filename;
			
		}

		// render download path
        return makeUniquePath(destination, path, extension);
        
	}
	
	private static File chooseStorageDir(AppBase item, Context context,
			String mimeType, int destination, long totalBytes)
			throws DownloadException {
		
        // Destinations 1, 2 and 3 use the app cache directory; every other value uses external
        // storage.
        if (destination == 1 ||
                destination == 2 ||
                destination == 3) {
            return internalStorageDir(context, totalBytes);
            
        } else {
        	return externalStorageDir(item, mimeType, totalBytes);
        }
        
	}
	
	private static File externalStorageDir(AppBase item, String mimeType, long totalBytes)
			throws DownloadException {
        
		if (!isExternalStorageMounted()) {
            throw new DownloadException(487, "external media not mounted");
        }
        
		File path = Environment.getExternalStorageDirectory();
        if (availableBytes(path) < totalBytes) {
            throw new DownloadException(488, "insufficient space on external media");
        }

        File dir = null;
        
        // Both branches build the same directory, since a File joined into a string gives its
        // path.
        if (item instanceof App || "application/vnd.android.package-archive".equals(mimeType)) {
            dir = new File(path + "/360gmdownload");
        } else {
        	dir = new File(path.getPath() + "/360gmdownload");
		}
        
        // An existing directory passes; otherwise mkdirs must succeed or the download fails with
        // status 492.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new DownloadException(492,
                    "unable to create external downloads directory " + dir.getPath());
        }
        
        return dir;
        
	}
	
	private static File internalStorageDir(Context context, long bytes)
			throws DownloadException {
		
        File root = context.getCacheDir();
        
		// Only free space is checked; no files are removed to make room.
		if (availableBytes(root) < bytes) {
            throw new DownloadException(488, "not enough free space in internal download storage, unable to free any more");
        }
        
        return root;
	}

	public static long availableBytes(File path) {
		StatFs stat = new StatFs(path.getPath());
		// Four blocks are held back: 4096-byte blocks with 100 free give 4096 × 96 = 393216. Fewer
		// than 4 free blocks gives a negative value, which fails any check against a nonnegative
		// size, and 4L keeps the arithmetic in long.
		return stat.getBlockSize() * (stat.getAvailableBlocks() - 4L);
	}
	
	public static boolean isInDownloadStorage(Context context, String filename) {
		
        // Only the first run of slashes is collapsed, so "//sdcard//x" becomes "/sdcard//x" before
        // the prefix test against the cache and external storage paths.
        filename = filename.replaceFirst("/+", "/");

		if (filename.startsWith(context.getCacheDir().toString()) // internal
            || filename.startsWith(Environment.getExternalStorageDirectory().toString())) { // external

            return true;
        } else {
            return false;
        }
        
	}
	
}
