/*
 * An icon label created with a fixed tooltip text.
 */
package com.telnorio.t3sinc.ui;

import javax.swing.Icon;
import javax.swing.JLabel;

public final class TooltipLabel extends JLabel {

	public TooltipLabel(Icon icon, String toolTip) {
		super(icon);
		setToolTipText(toolTip);
	}
}
