package com.telnorio.t3sinc.ui.drawing;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 *  Component로부터 Window를 구하는 class.
 *  <p>
 *  <ul><li>findFrame -- returns the Frame found above the given component.</li>
 *  <li>findWindow -- walks up the component's parents until a Frame is reached
 *  (or a Dialog when fullSearch is false). With fullSearch it returns the last
 *  Window found, otherwise the component where the walk stopped.</li>
 *  </ul></p>
 */
public final class WindowUtil {

	public final static Frame findFrame(Component cmp, Rectangle r) {
		return (Frame) findWindow(cmp, r, true);
	}

	public final static Window findWindow(Component cmp, Rectangle r, boolean fullSearch) {
		Window w = null;
		boolean flag = false;
		// The walk stops at the first Frame or at the top of the hierarchy. cmp must not be null.
		while (!(cmp instanceof Frame) && (cmp = cmp.getParent()) != null) {
			// Offsets are added only until a Window has been passed. An Applet adds its screen
			// position instead of its bounds.
			if (!flag && r != null) {
				if (cmp instanceof Applet) {
					Point p = ((Applet) cmp).getLocationOnScreen();
					r.x += p.x;
					r.y += p.y;
					// The screen position already holds every offset above the applet.
					r = null;
				} else {
					r.x += cmp.getBounds().x;
					r.y += cmp.getBounds().y;
				}
			}
			if (flag = (cmp instanceof Window)) {
				w = (Window) cmp;
				if (!fullSearch && w instanceof Dialog) break;
			}
		}
		// Without fullSearch, the component where the walk stopped is cast to Window.
		return fullSearch ? w : (Window) cmp;
	}
}
