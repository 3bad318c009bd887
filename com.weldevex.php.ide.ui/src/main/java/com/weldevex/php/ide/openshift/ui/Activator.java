package com.weldevex.php.ide.openshift.ui;

import com.weldevex.php.ide.ui.IDEUIActivator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;

/**
 * Images and log of the OpenShift wizard, which lives in the wizards plug-in.
 */
public class Activator {

	public static ImageDescriptor getImageDescriptor(String path) {
		return ResourceLocator.imageDescriptorFromBundle(Activator.class, path).orElse(null);
	}

	public static void log(Throwable e) {
		IDEUIActivator.log(e);
	}
}
