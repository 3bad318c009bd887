/* Stand-in for the deployment plug-in's target combo (not served anywhere): a label and a
 * read-only combo of the cloud folder's targets of one type; the first one is preselected. */
package org.weldevex.php.zendserver.deployment.ui.targets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.sdklib.target.IZendTarget;

public class TargetsCombo {

	/** The kind of target, as the targets' "type" property names it in lower case. */
	public enum Type {
		PHPCLOUD, OPENSHIFT
	}

	private final Type type;
	private final List<IZendTarget> targets = new ArrayList<IZendTarget>();
	private String label;
	private String tooltip;
	private Combo combo;

	public TargetsCombo(Type type) {
		this.type = type;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public void createControl(Composite parent) {
		new Label(parent, SWT.NONE).setText(label);
		combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setToolTipText(tooltip);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		updateItems();
	}

	public Combo getCombo() {
		return combo;
	}

	public void updateItems() {
		targets.clear();
		combo.removeAll();
		for (IZendTarget target : TargetsManagerService.INSTANCE.getTargets()) {
			if (type.name().equalsIgnoreCase(target.getProperty("type"))) {
				targets.add(target);
				combo.add(target.getId() + " (" + target.getHost().getHost() + ")");
			}
		}
		if (!targets.isEmpty()) {
			combo.select(0);
		}
	}

	public IZendTarget getSelected() {
		int index = combo.getSelectionIndex();
		return index < 0 ? null : targets.get(index);
	}

	public void select(String id) {
		for (int i = 0; i < targets.size(); i++) {
			if (targets.get(i).getId().equals(id)) {
				combo.select(i);
			}
		}
	}
}
