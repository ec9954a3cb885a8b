/*
 * Advances a ZLattice by one page unless it already shows the last page, which is the settings'
 * page count.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class ZLatticeNextPageListener implements ActionListener
{
	private ZLattice lattice;

	ZLatticeNextPageListener(ZLattice lattice)
	{
		this.lattice = lattice;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (ZLattice.getPageNumber(lattice) != lattice.settings.getPageCount())
		{
			JComboBox box = ZLattice.getPageNumberBox(lattice);
			int nextPage = ZLattice.getPageNumber(lattice);
			nextPage++;
			// The number is stored quietly before the box changes, so the stored page and the box
			// selection agree when the box's listeners run.
			ZLattice.setPageNumberQuietly(lattice, nextPage);
			box.setSelectedItem(Integer.toString(nextPage));
		}
	}
}
