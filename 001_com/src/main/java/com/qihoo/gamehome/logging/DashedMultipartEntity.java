package com.qihoo.gamehome.logging;

import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;

import org.apache.http.util.EncodingUtils;

/**
 * Carries the owning uploader alongside the parts.
 */
class DashedMultipartEntity extends MultipartEntity {

	final CrashLogUploader uploader;

	DashedMultipartEntity(CrashLogUploader owner, Part parts[]) {
		super(parts);
		uploader = owner;
	}

	// Prefixes the generated boundary with two extra dashes.
	protected byte[] getMultipartBoundary() {
		// For example, a generated boundary abc becomes --abc; the result stays ASCII.
		return EncodingUtils.getAsciiBytes("--"
				+ EncodingUtils.getAsciiString(super.getMultipartBoundary()));
	}
}
