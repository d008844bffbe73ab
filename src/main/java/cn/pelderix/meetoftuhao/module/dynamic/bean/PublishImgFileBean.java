/*
 * Holds one image of a post while it is being published: the picked file, an optional compressed
 * copy and its JPEG quality, its pixel size, and the remote url, thumbnail url and file id that
 * ImageUploadTask copies from the upload reply.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {

	private static final long serialVersionUID = -5326026218814308475L;

	/**
	 * The picked original; the upload falls back to it when there is no usable compressed copy.
	 */
	private String localPath;
	/**
	 * Set only when compression produced a smaller file; ImageUploadTask deletes that file after a
	 * successful upload.
	 */
	private String compressedPath;
	/**
	 * JPEG quality of the compressed copy, recorded only by the quality path of
	 * PublishTask.compressImage; otherwise it stays 0.
	 */
	private int quality;
	
	private double width;
	private double height;
	/**
	 * Empty or null means not uploaded yet; PublishTask skips compression and upload for images
	 * that already have it.
	 */
	private String remoteUrl;
	private String thumbUrl;
	private String fileId;
	
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getCompressedPath() {
		return compressedPath;
	}
	public void setCompressedPath(String compressedPath) {
		this.compressedPath = compressedPath;
	}
	public int getQuality() {
		return quality;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public String getRemoteUrl() {
		return remoteUrl;
	}
	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}
	public double getWidth() {
		return width;
	}
	public void setWidth(double width) {
		this.width = width;
	}
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	@Override
	public String toString() {
		// Joins each decrypted label with its field, so a null field prints as "null"; quality and
		// compressedPath are left out.
		String str = "";
		str += StringDecryptor.decrypt("") + localPath;
		str += StringDecryptor.decrypt("") + width;
		str += StringDecryptor.decrypt("") + height;
		str += StringDecryptor.decrypt("") + remoteUrl;
		str += StringDecryptor.decrypt("") + thumbUrl;
		str += StringDecryptor.decrypt("") + fileId;
		return str;
	}

	// 发布页使用的名称: path 即 localPath, url 即 remoteUrl
	public String getPath() {
		return localPath;
	}
	/**
	 * Writes the same field as setLocalPath, so a change under either name is seen by both
	 * getters.
	 */
	public void setPath(String path) {
		this.localPath = path;
	}
	public String getUrl() {
		return remoteUrl;
	}
}
