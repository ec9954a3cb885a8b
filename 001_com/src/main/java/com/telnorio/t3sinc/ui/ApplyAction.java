/*
 * Reads the print dialog's check boxes, scale combo and title field when its action fires, and
 * passes them to the dialog's sheet in a single printTable call together with a row range.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyAction implements ActionListener {

	private PrintGridDialog panel;

	public ApplyAction(PrintGridDialog panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		// By default the range covers every row, from 0 up to Integer.MAX_VALUE. When the sixth
		// check box (index 5) is selected, both bounds become -1 instead.
		int startRow = 0;
		int endRow = Integer.MAX_VALUE;

		if (PrintGridDialog.getCheckBoxes(panel)[5].isSelected()) {
			startRow = -1;
			endRow = -1;
		}
		// The scale grows in steps of 0.2: combo index 0 gives 0.2 and index 4 gives 1.0.
		PrintGridDialog.getSheet(panel).printTable(true, true,
				PrintGridDialog.getCheckBoxes(panel)[0].isSelected(),
				PrintGridDialog.getCheckBoxes(panel)[3].isSelected(),
				PrintGridDialog.getCheckBoxes(panel)[4].isSelected(),
				PrintGridDialog.getCheckBoxes(panel)[1].isSelected(),
				PrintGridDialog.getCheckBoxes(panel)[2].isSelected(),
				((PrintGridDialog.getScaleCombo(panel).getSelectedIndex()) + 1) * .2,
				PrintGridDialog.getTitleField(panel).getText(), startRow,
				endRow, true);
	}
}
