/*
 * Serializable value for one image, holding its path and a selection flag that the selector's grid
 * and activity toggle; equality and hashing use only the path.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;

public class PhotoModel implements Serializable{
	/*
	 * 照片model
	 */
	private static final long serialVersionUID = 1L;
	private String path;
	 
	private boolean selected;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected){
		// Prints the new flag and the path to standard output on each call.
		System.out.println(StringDecryptor.decrypt("")+selected+StringDecryptor.decrypt("")+path);
		this.selected = selected;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// selected is left out, so a model keeps its hash when toggled; two models with the same
		// path, or both with a null path, are equal.
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof PhotoModel))
			return false;
		PhotoModel other = (PhotoModel) obj;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		return true;
	}

}
