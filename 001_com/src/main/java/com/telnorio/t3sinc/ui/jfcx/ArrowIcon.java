/*
 * Draws a small shaded triangle near the bottom-right corner of a Swing component, with colours
 * taken from the owning SpanTable's background. The low two bits of the style choose the size, and
 * any style above 3 turns the triangle upside down. The icon's own paintIcon passes its work to a
 * static painter that places the triangle from the component's size and ignores the x and y it is
 * given.
 */
package com.telnorio.t3sinc.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;

final class ArrowIcon implements Serializable, Icon {
	private int arrowStyle;

	private SpanTable owner;

	public ArrowIcon(SpanTable owner, int arrowStyle) {
		this.owner = owner;
		this.arrowStyle = 0;
		this.arrowStyle = arrowStyle;
	}

	public final int getIconWidth() {
		return 8 - (arrowStyle & 3);
	}

	public final int getIconHeight() {
	    return getIconWidth();
	}

	public final void paintIcon(Component c, Graphics g, int x, int y) {
	    paintIcon(owner, c, g, arrowStyle & 3, arrowStyle > 3);
	}

	static void paintIcon(SpanTable owner, Component c, Graphics g, int x, boolean reverse) {

		// Size code 0 gives a 6-pixel side, 1 gives 4, 2 gives 2 and 3 gives 0. The component must
		// be a JComponent for the border lookup.
		int side = 6 - (x << 1);

		Border border = ((JComponent) c).getBorder();
		x = side + 3 + (border == null ? 1 : border.getBorderInsets(c).left);

		int posX = c.getSize().width - x;

		int posY = c.getSize().height - ++x;
		// Without reverse, the base lies on the upper row and the apex below it; with reverse, the
		// two swap.
		int lowerY = reverse ? posY + side : posY;
		posY = reverse ? posY : posY + side;

		Color lightColor = owner.getBackground().brighter();
		Color darkColor = owner.getBackground().darker().darker();

		g.setColor(darkColor);

		g.setColor(darkColor);
		g.drawLine(posX, lowerY, posX + side / 2, posY);

		g.setColor(reverse ? lightColor : darkColor);
		g.drawLine(++posX, lowerY, posX + side, lowerY);

		g.setColor(lightColor);
		g.drawLine(posX + side / 2, posY, posX + side, lowerY);

	}
}
