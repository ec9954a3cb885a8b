/*
 * Selects the settings' page count, as text, in the lattice's page-number box, so the box's
 * listeners switch to the last page.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZLatticeLastPageListener implements ActionListener
{

	private ZLattice lattice;

	ZLatticeLastPageListener(ZLattice lattice)
	{
		this.lattice = lattice;
	}

	public final void actionPerformed(ActionEvent e)
	{
		ZLattice.getPageNumberBox(lattice).setSelectedItem(Integer.toString(lattice.settings.getPageCount()));
	}
}
