package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * Tells an operation which project to create and where.
 */
public interface IProjectProvider {

	String getProjectName();

	IProject getProject();

	IPath getLocationPath();
}
