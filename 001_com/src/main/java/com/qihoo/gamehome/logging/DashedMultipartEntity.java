/*
 * Multipart entity built from a ready list of parts; its boundary is the library-generated one
 * with two extra leading dashes.
 */
package com.qihoo.gamehome.logging;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;

class DashedMultipartEntity extends MultipartEntity {

	final CrashLogUploader uploader;

	DashedMultipartEntity(CrashLogUploader owner, FormBodyPart parts[]) {
		super();
		uploader = owner;
		for (FormBodyPart part : parts) {
			addPart(part);
		}
	}

	// Prefixes the generated boundary with two extra dashes.
	protected String generateBoundary() {
		return "--" + super.generateBoundary();
	}
}
