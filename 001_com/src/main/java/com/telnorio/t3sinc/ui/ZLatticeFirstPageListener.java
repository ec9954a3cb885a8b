/*
 * Moves a ZLattice to its first page by selecting "1" in its page-number box; the box's own
 * listeners then switch the page.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZLatticeFirstPageListener implements ActionListener
{
	private ZLattice lattice;

	ZLatticeFirstPageListener(ZLattice lattice)
	{
		this.lattice = lattice;
	}

	public final void actionPerformed(ActionEvent e)
	{
		ZLattice.getPageNumberBox(lattice).setSelectedItem("1");
	}
}
