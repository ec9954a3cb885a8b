package com.telnorio.t3sinc.ui.jfcx;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 *   * JPVTable 내부 2번째 클래스
 */
final class JPVTable$2 extends BasicTableUI {
	private SpanTable paintGate;
	
	JPVTable$2(SpanTable paintGate__) {
		paintGate = paintGate__;
	}
	public final void paint(Graphics g, JComponent c) {
		try {
			// When paintSpanBody returns false, the default body painting is skipped. Exceptions
			// while painting are swallowed.
			if (!paintGate.paintSpanBody(g, rendererPane)) return;
			super.paint(g, c);
		} catch (Exception ex) {
		}
	}/* paint */
	
}/* End inner class JPVTable.2.java */
