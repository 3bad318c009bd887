package com.weldevex.php.ide.internal.core.utils;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A library that the library page offers; its path names the build path container.
 */
public class LibObject {

	private final String name;
	private final IPath path;

	public LibObject(String name, String path) {
		this.name = name;
		this.path = new Path(path);
	}

	public IPath getPath() {
		return path;
	}

	@Override
	public String toString() {
		return name;
	}
}
