/*
 * Lays out a Swing dialog for printing the sheet held by a lattice: a title field sits above a
 * panel holding a print button, a scale choice and option check boxes. The print button gets an
 * ApplyAction built with the dialog itself. The static accessors at the end return the sheet,
 * title field, scale combo and check boxes of a given dialog to code in the same package.
 */
package com.telnorio.t3sinc.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.telnorio.t3sinc.ui.jfcx.SortableTable;

public final class PrintGridDialog extends JDialog {
	private SortableTable sheet;
	private JComboBox scaleCombo;
	private JCheckBox[] checkBoxes;
	private JTextField titleField;
	private JButton printButton;

	/**
	 * Builds the dialog for printing the sheet held by lattice; the dialog is placed relative to that
	 * sheet.
	 */
	public PrintGridDialog(final ZLatticeAbstract lattice) {
		sheet = lattice.getGrid();
		setLocationRelativeTo(sheet);
		final JComponent jc = (JComponent) getContentPane();
		final GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.FIRST_LINE_END;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.insets = new Insets(1, 5, 1, 5);
		jc.setLayout(new GridBagLayout());
		jc.setBorder(BorderFactory.createTitledBorder("Print Grid Data"));
		// The field starts with preset text and is 20 columns wide.
		titleField = new JTextField("\ubb38\uc11c\uc758 \uc81c\ubaa9\uc744 \uc785\ub825\ud558\uc138\uc694", 20);
		printButton = new JButton("Print");
		printButton.addActionListener(new ApplyAction(this));
		scaleCombo = new JComboBox();
		// Builds twenty scale choices, 0.2 to 4.0 in steps of 0.2. substring(0, 3) trims
		// floating-point noise: 0.2 * 3 gives 0.6000000000000001, which is kept as "0.6", and 0.2
		// * 5 gives "1.0".
		for (int i = 1; i < 21; ++i) {
			scaleCombo.addItem(String.valueOf(0.2 * i).substring(0, 3));
		}
		// Index 3 is the fourth entry, so the default scale is 0.8.
		scaleCombo.setSelectedIndex(3);
		// Code that reads getCheckBoxes can tell the boxes apart only by their positions 0 to 5,
		// so reordering them changes which option each index means.
		checkBoxes = new JCheckBox[6];
		checkBoxes[0] = new JCheckBox("Labels", true);
		checkBoxes[1] = new JCheckBox("Lines", true);
		checkBoxes[2] = new JCheckBox("AutoScale", true);
		checkBoxes[3] = new JCheckBox("Headers", true);
		checkBoxes[4] = new JCheckBox("Keep 3D", false);
		checkBoxes[5] = new JCheckBox("Selection", false);
		JPanel titlePanel = new JPanel();
		titlePanel.add(titleField);

		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new GridBagLayout());

		// Row 0 holds the button, a label and the scale. Rows 1 and 2 hold four of the boxes in
		// columns 1 and 2.
		g.gridx = 0;g.gridy = 0;
		optionsPanel.add(printButton,g);
		g.gridx = 1;g.gridy = 0;
		optionsPanel.add(new JLabel("  Scale"),g);
		g.gridx = 2;g.gridy = 0;
		optionsPanel.add(scaleCombo,g);

		g.gridx = 1;g.gridy = 1;
		optionsPanel.add(checkBoxes[0],g);
		g.gridx = 2;g.gridy = 1;
		optionsPanel.add(checkBoxes[2],g);

		g.gridx = 1;g.gridy = 2;
		optionsPanel.add(checkBoxes[3],g);
		g.gridx = 2;g.gridy = 2;
		optionsPanel.add(checkBoxes[5],g);

		// gridwidth is never reset. The shared constraints therefore still span three columns when
		// the two panels are added to the content pane below.
		g.gridx = 0;g.gridy = 3;g.gridwidth = 3;
		optionsPanel.add(new JLabel("Note : Printing Material may not express "),g);
		g.gridx = 0;g.gridy = 4;g.gridwidth = 3;
		optionsPanel.add(new JLabel("merged cells"),g);

		g.gridx = 0;g.gridy = 1;
		jc.add(titlePanel,g);
		g.gridx = 0;g.gridy = 2;
		jc.add(optionsPanel,g);
	}

	/**
	 * These are static package-level accessors that take the dialog as an argument. They return
	 * the live components, so a read sees the user's current choices.
	 */
	static JCheckBox[] getCheckBoxes(PrintGridDialog dialog) {
		return dialog.checkBoxes;
	}

	static SortableTable getSheet(PrintGridDialog dialog) {
		return dialog.sheet;
	}

	static JComboBox getScaleCombo(PrintGridDialog dialog) {
		return dialog.scaleCombo;
	}

	static JTextField getTitleField(PrintGridDialog dialog) {
		return dialog.titleField;
	}
}
