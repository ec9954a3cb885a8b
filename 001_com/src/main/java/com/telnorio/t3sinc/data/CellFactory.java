/*
 * Builds Cell objects from a column type name. createBlank makes an empty cell for a type, while
 * createFromSpec first splits a raw spec string into value, label and options and then builds the
 * matching cell. Both accept NUMBER, TEXT, DATE, COMBO and BOOLEAN, and treat a null or empty type
 * as TEXT. Any other name leaves the cell null, which surfaces as a NullPointerException that is
 * logged and rethrown.
 */
package com.telnorio.t3sinc.data;

import java.text.DateFormat;

/**
 *
 * Data 값의 Column 형식에 따라 생성되는 Class
 *
 */
public final class CellFactory {
    
    private DateFormat dateFormat;
    /**
     * Label given to plain specs, marking them as type 2, when it is not blank. The one-argument
     * constructor leaves it null.
     */
    private String fallback;
    
    public CellFactory(DateFormat dateFormat) {
        this(dateFormat, null);
    }
    
    public CellFactory(DateFormat dateFormat, String fallback) {
        this.dateFormat = dateFormat;
        this.fallback = fallback;
    }
    
    public final Cell createBlank(String type) {
        
        Cell cell = null;
        
        if (type == null || "".equals(type))
            type = "TEXT";
        
        if ("NUMBER".equals(type)) {
            cell = new NumberCell(0.0f);
        } else if ("TEXT".equals(type)) {
            cell = new TextCell("");
        } else if ("DATE".equals(type)) {
            // A blank date cell holds DateCell.NOW, the moment fixed when DateCell was first
            // loaded. fromDate also stores this factory's format in a static field shared by every
            // DateCell.
            cell = DateCell.fromDate(DateCell.NOW, this.dateFormat);
        } else if ("COMBO".equals(type)) {
            cell = new TextCell("");
        } else if ("BOOLEAN".equals(type)) {
            cell = new BooleanCell(Boolean.FALSE);
        }
        
        try {
            //일반적인 CELL
            cell.setType(1);
            cell.setLabel(null);
            cell.setOptions(null);
        } catch (NullPointerException npe) {
            System.out.println("[ERROR] Column Type에 적합하지 않은 Data가 입력되었습니다. \r\n Column Type과 Data를 확인하여 주십시오.  ");
            throw npe;
        }
        
        return cell;
    }
    
    public final Cell createFromSpec(String type, String spec) {
        
        // 1: 일반, 2: 기본 Label 사용, 4: @FUNC:, 8: @URL:
        int cellExt = 1;
        
        Cell cell = null;
        
        String value = null;
        String label = null;
        String[] options = null;
        
        // A null, empty or "NULL" spec yields null instead of a cell.
        if ("".equals(spec) || "NULL".equals(spec) || spec == null)
            return cell;
        
        // For example, "5@FUNC:open%a%b" gives value "5", label "open" and options {"a","b"}. With
        // no "%" after the label, options is an empty array.
        if (spec.indexOf("@FUNC:") != -1) {
            cellExt = 4;
            String[] items = spec.split("@FUNC:");
            value = items[0];
            items = items[1].split("%", 2);
            label = items[0];
            options = items.length < 2 ? new String[0] : items[1].split("%");
        } else if (spec.indexOf("@URL:") != -1) {
            cellExt = 8;
            String[] items = spec.split("@URL:");
            value = items[0];
            label = items[1];
            if (!label.startsWith("http://") && !label.startsWith("https://"))
                label = new StringBuffer("http://").append(label).toString();
        } else {
            cellExt = 1;
            if (this.fallback != null && !this.fallback.trim().equals("")) {
                cellExt = 2;
                label = this.fallback;
            }
            
            value = spec;
        }
        
        if (type == null || "".equals(type))
            type = "TEXT";
        
        if ("NUMBER".equals(type)) {
            // The value goes through Float.parseFloat, so non-numeric text throws
            // NumberFormatException.
            cell = new NumberCell(value);
        } else if ("TEXT".equals(type)) {
            cell = new TextCell(value);
        } else if ("DATE".equals(type)) {
            // On a parse failure DateCell.parse prints the error and returns null, which then ends
            // in the NullPointerException handled below.
            cell = DateCell.parse(value, this.dateFormat);
        } else if ("COMBO".equals(type)) {
            cell = new TextCell(value);
        } else if ("BOOLEAN".equals(type)) {
            // Only "true" in any letter case becomes TRUE; every other value, including null,
            // becomes FALSE.
            if ("TRUE".equalsIgnoreCase(value)){
                cell = new BooleanCell(Boolean.TRUE);
            }else{
                cell = new BooleanCell(Boolean.FALSE);
            }    
        }
        
        try {
            cell.setType(cellExt);
            cell.setLabel(label);
            cell.setOptions(options);
        } catch (NullPointerException npe) {
            System.out.println("[ERROR] Column Type에 적합하지 않은 Data가 입력되었습니다. \r\n Column Type과 Data를 확인하여 주십시오.  " + type +" vs. "+ spec);
            throw npe;
        }
        
        
        return cell;
    }
    
}
