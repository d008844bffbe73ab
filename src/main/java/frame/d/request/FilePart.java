/*
 * Extends the commons-httpclient multipart FilePart so the content type is fixed at construction.
 * A null or empty type falls back to a default, and getContentType returns the stored value.
 */
package frame.d.request;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends org.apache.commons.httpclient.methods.multipart.FilePart {
	String contentType = StringDecryptor.decrypt("");

	public FilePart(String key, File file, String contentType) throws FileNotFoundException {
		
		super(key, file);
		
		if (TextUtils.isEmpty(contentType))
			contentType = StringDecryptor.decrypt("");
		
		this.contentType = contentType;
		
		setContentType(contentType);
	
	}

	@Override
	public String getContentType() {
		
		return contentType;
		
	}

  
}
