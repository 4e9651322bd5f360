/*
 * Background thread that zips the non-empty .log files in the crashlog directory, posts the
 * archive as a multipart upload, and then deletes the archive and the logs whether or not the
 * upload worked. The thread runs one upload pass on start, then sleeps on waitLock until
 * startOrSignal wakes it for another pass. stopAndWait raises stopRequested, wakes the thread and
 * blocks on stopLock until run leaves its loop. The idle, running and stopRequested flags are
 * shared between the worker and calling threads.
 */
package com.qihoo.gamehome.logging;

import android.content.Context;

import com.qihoo.gamehome.c.http.request.AgentHttpClient;
import com.qihoo.gamehome.utils.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public class CrashLogUploader extends Thread {

	/**
	 * Weak, so the thread does not keep the context alive; each pass re-reads it and skips its
	 * work once the context is gone.
	 */
	private WeakReference contextRef;
	private AtomicBoolean running = new AtomicBoolean(false);
	private AtomicBoolean idle = new AtomicBoolean(false);
	private AtomicBoolean stopRequested = new AtomicBoolean(false);
	/**
	 * Set while deleteCrashLogs is removing files, so an overlapping call returns true without
	 * listing the files again.
	 */
	private AtomicBoolean deleting = new AtomicBoolean(false);
	private Object waitLock = new Object();
	private Object stopLock = new Object();
	private static FilenameFilter logFilter = new LogFileFilter();

	public CrashLogUploader(Context context) {
		contextRef = new WeakReference(context);
	}

	public void run() {
		running.set(true);
		do {
			if (stopRequested.get()) {
				break;
			}
			// idle is false on the first pass, so the first upload happens straight away; later
			// passes wait here until resumeWork clears idle or a stop is requested.
			if (idle.get()) {
				if (stopRequested.get()) {
					idle.set(false);
					break;
				}
				synchronized (waitLock) {
					try {
						// The flags are rechecked under waitLock, so a spurious wakeup waits again
						// and a signal that came before the wait is not missed.
						while (idle.get() && !stopRequested.get()) {
							waitLock.wait();
						}
					} catch (InterruptedException ex) {
						// An interrupt only ends the wait; the pass still goes on to upload.
						ex.printStackTrace();
					}
				}
			}
			// Marked idle before uploading, so a signal that arrives during the upload clears it
			// and causes one more pass instead of being lost.
			idle.set(true);
			uploadCrashLogs();
		} while (true);
		running.set(false);
		// Clearing the flag after the loop lets a later stop start fresh; the notify then releases
		// a caller blocked in stopAndWait.
		stopRequested.set(false);
		synchronized (stopLock) {
			stopLock.notify();
		}
	}

	public void startOrSignal() {
		// If the thread is already running, it is only woken for another pass; otherwise it is
		// started, which runs the first pass at once.
		if (running.get()) {
			resumeWork();
		} else {
			running.set(true);
			start();
		}
	}

	/**
	 * Blocks the caller until run notifies stopLock after leaving its loop. A thread that is not
	 * running never notifies, so then it returns at once; an idle one is woken to see the stop.
	 */
	public void stopAndWait() {
		stopRequested.set(true);
		synchronized (stopLock) {
			if (!running.get()) {
				return;
			}
			resumeWork();
			try {
				stopLock.wait();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			return;
		}
	}

	private void resumeWork() {
		// idle is cleared before the notify, so the woken loop finds its condition false and goes
		// on to upload.
		idle.set(false);
		synchronized (waitLock) {
			waitLock.notify();
			return;
		}
	}

	public static boolean hasCrashLogs(Context context) {
		// The crashlog directory sits under the parent of the files directory; the result is true
		// only if the filter finds a non-empty .log file.
		File logDir = new File(context.getFilesDir().getParent(), "crashlog");
		File files[] = logDir.listFiles(logFilter);
		return ((files != null) && (files.length > 0));
	}

	private void uploadCrashLogs() {
		Context context = (Context) contextRef.get();
		if (context != null) {
			File logDir = new File(context.getFilesDir().getParent(), "crashlog");
			File zipFile = new File(logDir, "crashlog.zip");
			try {
				if (logDir.exists() && logDir.isDirectory()) {
					// zipLogs returns false when there is nothing to zip or the archive failed,
					// and then no request is made.
					boolean success = zipLogs(logDir, zipFile);
					if (success) {
						HashMap files = new HashMap();
						files.put("dump", zipFile);
						// The query carries the device id and network code from AppConfig.
						String url = String.format(
								"https://crashdump.example/upload_dump.php?mid=gmcenter_%s&ver=gmcenter_%s",
								AppConfig.getDeviceId2(),
								Integer.valueOf(AppConfig.getNetworkCode()));
						try {
							postMultipart(url, null, files);
						} catch (IOException ex) {
							// a failed upload is dropped; the logs are deleted below either way
						}
					}
				}
			} finally {
				// Runs even after an exception, so each pass removes the archive and every
				// matching log; logs from a failed upload are not retried.
				try {
					if (zipFile.exists()) {
						zipFile.delete();
					}
					deleteCrashLogs();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds a multipart POST from text fields and file parts, and returns the response body
	 * decoded as UTF-8. It returns null when the context is gone or the reply has no entity. Any
	 * status other than 200 throws ClientProtocolException, which is an IOException.
	 */
	private String postMultipart(String url, HashMap fields, HashMap files) throws IOException {
		Context context = (Context) contextRef.get();
		if (context == null) {
			return null;
		}
		List parts = new ArrayList();
		if (fields != null) {
			for (Object obj : fields.keySet()) {
				String name = (String) obj;
				parts.add(new FormBodyPart(name, new StringBody((String) fields.get(name),
						ContentType.create("text/plain", "UTF-8"))));
			}
		}
		if (files != null) {
			for (Object obj : files.keySet()) {
				String name = (String) obj;
				File file = (File) files.get(name);
				// Missing or non-regular files are skipped silently, so the request may go out
				// with no parts.
				if (!file.exists() || !file.isFile()) {
					continue;
				}
				// The upload filename appends the current milliseconds and "tmp"; for example,
				// crashlog.zip at time 123 becomes crashlog.zip.123tmp.
				FormBodyPart part = new FormBodyPart(name, new FileBody(file, ContentType.DEFAULT_BINARY,
						String.format("%s.%stmp", file.getName(), System.currentTimeMillis())));
				parts.add(part);
			}

		}
		String response = null;
		AgentHttpClient httpClient = AgentHttpClient.create(System.getProperty("http.agent"), context);
		 try {
			HttpPost httpPost = new HttpPost(url);
			DashedMultipartEntity entity = new DashedMultipartEntity(this, (FormBodyPart[])parts.toArray(new FormBodyPart[parts.size()]));
			httpPost.setEntity(entity);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != 200) {
		        throw new ClientProtocolException("The status code of http is not SC_OK(200):" + statusCode + ",\r\n\turl=" + url);
			}
			
			if (httpResponse.getEntity() != null) {
                response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }
			
		 } finally {
			 // The client is closed on every path, including the throw for a non-200 status.
			 if (httpClient != null) {
				 httpClient.close();
			 }
		 }
		return response;
	}

	/**
	 * Returns false when the context is gone or there are no logs, and true after deleting them or
	 * while another deletion is under way; a failed delete of a single file is not reported.
	 */
	public boolean deleteCrashLogs() {
		Context context = (Context) contextRef.get();
		if (context == null) {
			return false;
		}
		if (deleting.get()) {
			return true;
		}
		deleting.set(true);
		File logDir = new File(context.getFilesDir().getParent(), "crashlog");
		File files[] = logDir.listFiles(logFilter);
		if ((files == null) || (files.length <= 0)) {
			deleting.set(false);
			return false;
		}
		for (File file : files) {
			file.delete();
		}
		deleting.set(false);
		return true;
	}

	private boolean zipLogs(File logDir, File zipFile) {
		boolean result = false;
		ZipOutputStream out = null;
		try {
			// A leftover archive is removed first; because it ends in .zip, the filter never packs
			// it into itself.
			if (zipFile.exists()) {
				zipFile.delete();
			}
			File files[] = logDir.listFiles(logFilter);
			if ((files == null) || (files.length <= 0)) {
				return false;
			}
			out = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipFile), 8192));
			byte buffer[] = new byte[8192];
			for (File file : files) {
				ZipEntry entry = new ZipEntry(file.getName());
				// Each entry takes its size and modification time from the matching log file.
				entry.setSize(file.length());
				entry.setTime(file.lastModified());
				out.putNextEntry(entry);
				InputStream in = null;
				try {
					in = new BufferedInputStream(new FileInputStream(file));
					int len = 0;
					while ((len = in.read(buffer, 0, buffer.length)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}

			// Reached only if every file was copied; any exception leaves the result false, and
			// the stream is still closed below.
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}
		}
		return result;
	}
}
