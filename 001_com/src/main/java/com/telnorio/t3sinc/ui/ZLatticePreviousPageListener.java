/*
 * Moves a ZLattice back by one page unless it already shows page 1.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class ZLatticePreviousPageListener implements ActionListener
{
	private ZLattice lattice;

	ZLatticePreviousPageListener(ZLattice lattice)
	{
		this.lattice = lattice;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (ZLattice.getPageNumber(lattice) != 1)
		{
			JComboBox box = ZLattice.getPageNumberBox(lattice);
			int previousPage = ZLattice.getPageNumber(lattice);
			previousPage--;
			// The number is stored quietly before the box changes, so the stored page and the box
			// selection agree when the box's listeners run.
			ZLattice.setPageNumberQuietly(lattice, previousPage);
			box.setSelectedItem(Integer.toString(previousPage));
		}
	}
}
