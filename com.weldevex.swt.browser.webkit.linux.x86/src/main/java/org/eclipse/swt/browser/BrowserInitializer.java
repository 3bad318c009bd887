/*
 * Loads bundled native libraries once, when the class is first initialized, in the listed order
 * ending with the browser engine libraries; a link failure is reported as a warning in the
 * platform log.
 */
package org.eclipse.swt.browser;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BrowserInitializer {
	
	static {
		
		// Load the bundled WebKitGTK and its dependencies; on failure log a warning and fall back to the system one
		try {
			
			// The first failing call ends the sequence, so later libraries are skipped while
			// earlier ones stay loaded.
			System.loadLibrary("libicudata.so.48.1.1"); 
			System.loadLibrary("libicuuc.so.48.1.1"); 
			System.loadLibrary("libicui18n.so.48.1.1"); 						
			System.loadLibrary("libjpeg.so.8.0.2"); 
			System.loadLibrary("libpng12.so.0.49.0"); 
			System.loadLibrary("libgeoclue.so.0.0.0"); 
			System.loadLibrary("libgailutil.so.18.0.1"); 
			System.loadLibrary("libjavascriptcoregtk-1.0.so.0.13.4"); 
			System.loadLibrary("libwebkitgtk-1.0.so.0.13.4");
			
		} catch (UnsatisfiedLinkError e) {
			
			String message = "Failed to load the version of WebKitGTK packed with Zend Studio. Will try to load the WebKitGTK available on the operating system. ";
			String pluginId = "com.weldevex.swt.browser.webkit.linux.x86";
			// Passing the error keeps the native link failure details in the logged status.
			IStatus status = new Status(IStatus.WARNING, pluginId, message, e);
			
			ILog log = InternalPlatform.getDefault().getRuntimeInstance().getLog();
			log.log(status);
		}
		
	}
	
}
