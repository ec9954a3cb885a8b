/*
 * Loads nine toolbar images through SymbolPainter into static Icon fields the first time
 * getInstance runs, and getIcon then returns them by a number from 0 to 8. Only the private
 * constructor fills the static fields, so getIcon returns null until getInstance has been called
 * once.
 */
package com.telnorio.t3sinc.ui.icon;

import com.telnorio.t3sinc.ui.ZLatticeAbstract;
import com.telnorio.t3sinc.ui.drawing.SymbolPainter;

import java.applet.Applet;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *  Loads the toolbar icons once and hands them out by index.
 */
public final class IconCache {
	private static Icon iconLock;
	private static Icon iconColumnAdd;
	private static Icon iconSelection;
	private static Icon iconPrinter;
	private static Icon iconText;
	private static Icon iconNavigateLeft2;
	private static Icon iconNavigateLeft;
	private static Icon iconNavigateRight;
	private static Icon iconNavigateRight2;

	private static IconCache instance;

	/**
	 * The applet is only passed on to SymbolPainter.loadImage with each path; later getInstance
	 * calls reuse the instance and ignore their argument.
	 */
	private IconCache(Applet applet) {
		iconLock = new ImageIcon(SymbolPainter.loadImage(applet, "images/lock2.png"));
		iconColumnAdd = new ImageIcon(SymbolPainter.loadImage(applet, "images/column_add.png"));
		iconSelection = new ImageIcon(SymbolPainter.loadImage(applet, "images/selection.png"));
		iconPrinter = new ImageIcon(SymbolPainter.loadImage(applet, "images/printer2.png"));
		iconText = new ImageIcon(SymbolPainter.loadImage(applet, "images/text.png"));
		iconNavigateLeft2 = new ImageIcon(SymbolPainter.loadImage(applet, "images/navigate_left2.png"));
		iconNavigateLeft = new ImageIcon(SymbolPainter.loadImage(applet, "images/navigate_left.png"));
		iconNavigateRight = new ImageIcon(SymbolPainter.loadImage(applet, "images/navigate_right.png"));
		iconNavigateRight2 = new ImageIcon(SymbolPainter.loadImage(applet,
				"images/navigate_right2.png"));
	}

	/**
	 * Synchronized so that two threads calling at once build the instance and load the icons only
	 * once.
	 */
	public static synchronized IconCache getInstance(ZLatticeAbstract applet) {
		if (instance == null) instance = new IconCache(applet);
		return instance;
	}/* getInstance */

	public static Icon getIcon(int iconId) {
		Icon ico = null;
		// Ids follow the field order: 0 lock, 1 column add, 2 selection, 3 printer, 4 text, 5 to 8
		// the navigation icons; any other id gives null.
		switch(iconId) {
			case 0:
				ico = iconLock;
				break;
			case 1:
				ico = iconColumnAdd;
				break;
			case 2:
				ico = iconSelection;
				break;
			case 3:
				ico = iconPrinter;
				break;
			case 4:
				ico = iconText;
				break;
			case 5:
				ico = iconNavigateLeft2;
				break;
			case 6:
				ico = iconNavigateLeft;
				break;
			case 7:
				ico = iconNavigateRight;
				break;
			case 8:
				ico = iconNavigateRight2;
				break;
		}
		return ico;
	}
}
