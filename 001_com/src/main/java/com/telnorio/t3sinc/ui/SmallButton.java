/*
 * An icon button with a fixed preferred size of 30 by 20 pixels.
 */
package com.telnorio.t3sinc.ui;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

public final class SmallButton extends JButton {

	public SmallButton(Icon icon) {
		super(icon);
		setPreferredSize(new Dimension(30, 20));
	}
}
