/* Stand-in for the deployment plug-in's "add target" wizard (not served anywhere): a plain dialog
 * asks for the container's host name, and the target is added to the cloud folder under the
 * host's first label. */
package org.weldevex.php.zendserver.deployment.ui.actions;

import java.io.IOException;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.php.zendserver.deployment.ui.Activator;
import org.weldevex.sdklib.target.IZendTarget;

public class AddTargetAction {

	private String type;
	private IZendTarget target;

	/** The id of the target details page; the phpcloud one adds a phpcloud container. */
	public void setType(String type) {
		this.type = type;
	}

	public void run() {
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(),
				"Add Target", "Container host name:", "localhost", null);
		if (dialog.open() != Window.OK) {
			return;
		}
		String host = dialog.getValue().trim();
		try {
			target = TargetsManagerService.INSTANCE.add(host.split("\\.")[0],
					type.endsWith("DevCloudDetailsComposite") ? "phpcloud" : "openshift",
					"https://" + host, host, "");
		} catch (IOException e) {
			Activator.log(e);
		}
	}

	public IZendTarget getTarget() {
		return target;
	}
}
