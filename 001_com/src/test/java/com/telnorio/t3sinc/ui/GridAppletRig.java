package com.telnorio.t3sinc.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import demo.AppletHost;

/**
 * Starts a grid applet with its example parameters file (examples/) through demo.AppletHost and
 * drives it on the event thread, as a user would.
 */
final class GridAppletRig {

	interface Step {
		void run() throws Exception;
	}

	static Applet open(Class type, String parametersFile) throws Exception {
		return AppletHost.open(type.getName(), "examples/" + parametersFile);
	}

	static void onEdt(Step step) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) throw failure[0];
	}

	/** Whatever the step prints to standard output. */
	static String out(Step step) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			onEdt(step);
		} finally {
			System.setOut(old);
		}
		return buffer.toString("UTF-8");
	}

	/** The button whose tooltip or text is name. */
	static AbstractButton button(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && (name.equals(((AbstractButton) child).getToolTipText())
					|| name.equals(((AbstractButton) child).getText())))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, name);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Selects the cell, then clicks it clicks times, with ALT held when alt is set. */
	static void click(JTable t, int row, int column, boolean alt, int clicks) {
		t.changeSelection(row, column, false, false);
		if (alt) t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_DOWN_MASK,
				KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED));
		Rectangle r = t.getCellRect(row, column, false);
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, alt ? InputEvent.ALT_DOWN_MASK : 0,
				r.x + 2, r.y + 2, clicks, false, MouseEvent.BUTTON1));
		if (alt) t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ALT,
				KeyEvent.CHAR_UNDEFINED));
	}

	/** The text the cell shows. */
	static String shown(JTable t, int row, int column) {
		return ((JLabel) t.prepareRenderer(t.getCellRenderer(row, column), row, column)).getText();
	}

	static void close(Applet a) throws Exception {
		onEdt(() -> SwingUtilities.getWindowAncestor(a).dispose());
		for (Window w : Window.getWindows()) w.dispose();
	}
}
