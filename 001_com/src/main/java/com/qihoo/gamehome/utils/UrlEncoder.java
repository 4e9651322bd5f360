/*
 * Percent-encodes only the characters that take more than one byte in the platform default
 * charset. Single-byte characters such as ':', '/', '?' and '%' pass through unchanged.
 */
package com.qihoo.gamehome.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncoder {
	public static String encodeUrl(String url){
		try {
			// Spaces are replaced first, so "a é" becomes "a%20%C3%A9" when the default charset is
			// UTF-8.
			url=url.replaceAll(" ", "%20");
			StringBuffer encode=new StringBuffer();
			for (int i = 0; i < url.length(); i++) {
				int cp=url.codePointAt(i);
				String ops=new String(Character.toChars(cp));
				// Skips the low surrogate of a supplementary character, so each code point is
				// handled once.
				i+=Character.charCount(cp)-1;
				byte[] buf=ops.getBytes();
				if(buf==null||buf.length<=0)
					throw new UnsupportedEncodingException();
				// Characters that take more than one byte are percent-encoded.
				if(buf.length==1)
					encode.append(ops);
				else
					encode.append(URLEncoder.encode(new String(buf), "UTF-8"));
			}
			return  encode.toString();
		} catch (UnsupportedEncodingException e) {
			// Rethrows the checked exception unchecked, so callers need no throws clause.
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
