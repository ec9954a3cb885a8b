/*
 * Draws each table header cell as centred text in the header's own colours and font, with the
 * look-and-feel header cell border.
 */
package com.telnorio.t3sinc.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * 
 * Header의 Render를 처리하는 Class
 * 
 */
final class HeaderRenderer extends DefaultTableCellRenderer {
    
    /* Nothing to do */
    HeaderRenderer(ColumnGroup group) { }
    
    /**
     * The same renderer is returned for every cell, so each call sets text, alignment and border
     * afresh. Colours and font are copied only when the table has a header, and a null value shows
     * as empty text.
     */
    public final Component getTableCellRendererComponent(JTable table, Object object,
        boolean isSelected, boolean hasFocus, int row, int column) {
        
        JTableHeader tableHeader = null;
        if ((tableHeader = table.getTableHeader()) != null) {
            this.setForeground(tableHeader.getForeground());
            this.setBackground(tableHeader.getBackground());
            this.setFont(tableHeader.getFont());
        }
        
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setText((object == null) ? "" : object.toString());
        this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        
        return this;
    }
    
}
