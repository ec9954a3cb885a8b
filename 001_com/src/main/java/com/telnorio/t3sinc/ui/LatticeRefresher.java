/*
 * Lets callers reload the lattice's current page through a single refresh call.
 */
package com.telnorio.t3sinc.ui;

public final class LatticeRefresher {

	private ZLatticeAbstract lattice;

	public LatticeRefresher(ZLatticeAbstract lattice) {
		this.lattice = lattice;
	}

	public final void refresh() {
		lattice.reloadPage();
	}
}
