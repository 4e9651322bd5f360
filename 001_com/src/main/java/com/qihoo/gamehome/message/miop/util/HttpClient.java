/*
 * Performs a blocking HTTP GET and returns the body as text, appending a newline after each line
 * read. Any failure is printed, and the method returns whatever text was read up to that point,
 * which may be empty.
 */
package com.qihoo.gamehome.message.miop.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * The HTTP Client
 */
public final class HttpClient {

	/**
	 * Fetch the contents of the remote URI via GET Method.
	 * 
	 * @param uri
	 *            The remote URI.
	 * @return The contents of the remote URI.
	 */
	public static String fetch(String uri) {
		HttpURLConnection con = null;
		StringBuilder result = new StringBuilder();
		try {
			URL url = new URL(uri);
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("GET");

			OutputStream os = con.getOutputStream();
			os.flush();
			os.close();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) {
				result.append(line).append("\n");
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null)
				con.disconnect();
		}
		return result.toString();
	}

	public static void main(String[] args) {
		String items = HttpClient.fetch("http://md.openapi.example/list/get");
		Random rand = new Random();
		String[] mds = items.split("\n");
		// Picks one line at random; an empty response splits into a single empty string, so the
		// pick is then empty.
		String md = mds[rand.nextInt(mds.length)];
		System.out.println(md);
	}
}
