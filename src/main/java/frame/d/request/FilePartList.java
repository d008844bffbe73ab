/*
 * Collects multipart parts in a list. getRequests returns the live backing list, so files added
 * later appear in it.
 */
package frame.d.request;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * file part list
 * 
 */
public class FilePartList {

	private ArrayList<Part> requests;

	public FilePartList() {
		requests = new ArrayList<Part>();
	}

	/**
	 * Every file added here gets the same fixed content type; use createFilePart for any other
	 * type. A file that cannot be found throws FileNotFoundException.
	 */
	public void addFile(String key, File file) throws FileNotFoundException {
		FilePart part = new FilePart(key, file, StringDecryptor.decrypt(""));
		requests.add(part);
	}

	public List<Part> getRequests() {
		return requests;
	}

	public static Part createFilePart (String key, File file, String contentType) throws FileNotFoundException {
		return new FilePart(key, file, contentType);
	}
}
