package frame.d.request;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends org.apache.commons.httpclient.a.a.a {
	String contentType = StringDecryptor.decrypt("");

	public FilePart(String key, File file, String contentType) throws FileNotFoundException {
		
		super(key, file);
		
		if (TextUtils.isEmpty(contentType))
			contentType = StringDecryptor.decrypt("");
		
		this.contentType = contentType;
		
		d(contentType);
	
	}

	@Override
	public String a() {
		
		return contentType;
		
	}

  
}
