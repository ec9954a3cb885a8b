package com.telnorio.t3sinc.ui;

import com.telnorio.t3sinc.ui.jfcx.SortableTable;

import javax.swing.JApplet;

/**
 * Base applet type exposing the grid, delimiter, column mapping and page reload.
 */
public abstract class ZLatticeAbstract extends JApplet {
	public abstract SortableTable getGrid();
	public abstract String getDelimiter();
	public abstract int toModelColumn(int viewIndex);
	/**
	 * Package-private, so only classes in this package can reload the page.
	 */
	abstract void reloadPage();
	/**
	 * Records a change of the grid's data, reported by ChangeTracker.
	 */
	public abstract void updateState(TableChangeEvent rs);
	abstract GridTable getSettings();
}
