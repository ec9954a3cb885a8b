package com.telnorio.t3sinc.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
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

	/** Opens type with the example parameters file, the name=value lines given overriding it (copy in folder). */
	static Applet open(Class type, String parametersFile, File folder, String lines) throws Exception {
		File copy = new File(folder, parametersFile);
		Files.write(copy.toPath(), (new String(Files.readAllBytes(Paths.get("examples", parametersFile)), "UTF-8")
				+ "\n" + lines + "\n").getBytes("UTF-8"));
		return AppletHost.open(type.getName(), copy.getPath());
	}

	/** How many item listeners of the type the box has. */
	static int listeners(JComboBox box, Class type) {
		int n = 0;
		for (ItemListener l : box.getItemListeners())
			if (type.isInstance(l)) n++;
		return n;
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

	/** Whatever the step prints to standard output, less the "aa" BooleanCell prints as it paints. */
	static String out(Step step) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			step.run();
			onEdt(() -> { });
		} finally {
			System.setOut(old);
		}
		return buffer.toString("UTF-8").replaceAll("(?m)^aa\n", "");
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

	/** Clicks the cell clicks times with the real mouse (not on the event thread), ALT held when alt is set. */
	static void click(JTable t, int row, int column, boolean alt, int clicks) throws Exception {
		Point p = new Point();
		onEdt(() -> {
			Rectangle r = t.getCellRect(row, column, false);
			p.setLocation(t.getLocationOnScreen());
			p.translate(r.x + r.width / 2, r.y + r.height / 2);
		});
		Robot robot = new Robot();
		robot.setAutoDelay(60);
		robot.mouseMove(p.x, p.y);
		if (alt) robot.keyPress(KeyEvent.VK_ALT);
		for (int i = 0; i < clicks; i++) {
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		if (alt) robot.keyRelease(KeyEvent.VK_ALT);
		robot.waitForIdle();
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
