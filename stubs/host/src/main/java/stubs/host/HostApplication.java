/* Stand-in for the IDE that hosts the plug-ins: by its argument it does what the IDE does to open
 * the OpenShift wizard ("openshift"), the phpcloud wizard from the welcome page ("phpcloud"), or
 * a Browser ("browser"). For the wizards it runs the stand-in cloud's SFTP and Git servers on
 * this machine until the program ends. */
package stubs.host;

import com.weldevex.php.ide.openshift.internal.ui.wizards.NewOpenShiftProjectWizard;
import com.weldevex.php.ide.phpcloud.ui.LaunchPhpcloudWizard;

import java.io.File;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;

import stubs.servers.CloudSftpServer;
import stubs.servers.GitHttpsServer;

public class HostApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		String what = args.length > 0 ? args[0] : "openshift";
		Display display = new Display();
		if ("browser".equals(what)) {
			Shell shell = new Shell(display);
			shell.setLayout(new FillLayout());
			new Browser(shell, SWT.NONE).setText("<h1>Browser</h1>");
			shell.setSize(500, 300);
			shell.open();
			runUntilClosed(display);
		} else {
			File cloud = TargetsManagerService.getCloudFolder();
			try (CloudSftpServer sftp = new CloudSftpServer(Integer.getInteger("weldevex.sftp.port", 22),
					cloud, new File(cloud, "authorized_keys"));
					GitHttpsServer git = new GitHttpsServer(Integer.getInteger("weldevex.git.port", 443),
							new File(cloud, "git"), new File(cloud, "git.p12"),
							System.getProperty("weldevex.git.storepass").toCharArray(),
							System.getProperty("weldevex.git.user"),
							System.getProperty("weldevex.git.password"))) {
				IWizard wizard;
				if ("phpcloud".equals(what)) {
					wizard = new LaunchPhpcloudWizard().getWizard(PlatformUI.getWorkbench());
				} else {
					NewOpenShiftProjectWizard openShift = new NewOpenShiftProjectWizard();
					openShift.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
					wizard = openShift;
				}
				new WizardDialog(null, wizard).open();
				runUntilClosed(display);
			}
		}
		display.dispose();
		return EXIT_OK;
	}

	/** Runs the event loop while a window, such as an opened descriptor, is still open. */
	private void runUntilClosed(Display display) {
		while (display.getShells().length > 0) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	public void stop() {
	}
}
