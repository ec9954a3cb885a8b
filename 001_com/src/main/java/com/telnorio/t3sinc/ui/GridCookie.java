/*
 * Saves grid settings as key/value pairs in a properties file named .t3sincgrid.properties in the
 * user's home directory, with every key written as prefix + "." + name. The constructor finds or
 * creates that file and loads it. set changes only the in-memory copy until save writes the whole
 * set back, including keys under other prefixes. The getters read this prefix's lock, group,
 * colsize and delimeter entries, returning null when an entry is absent.
 */
package com.telnorio.t3sinc.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 
 * Cookie 정보를 관리한다.
 * 
 */
public class GridCookie {
    
    private Properties properties;
    private File file;
    
    private String prefix;

    /**
     * Demo that writes grid.a through grid.d; the three calls that set "d" leave only "h" under
     * grid.d.
     */
    public static void main(String[] args) {
        GridCookie cookie = new GridCookie("grid");
        cookie.set("a", "a");
        cookie.set("b", "w");
        cookie.set("c", "r");
        cookie.set("d", "f");
        cookie.set("d", "g");
        cookie.set("d", "h");
        cookie.save();
    }
    
    public GridCookie(String prefix) {
        
        this.properties = new Properties();
        this.prefix = prefix;
        
        this.file = GridCookie.defaultFile();
        this.properties = GridCookie.loadProperties(this.file);
    }

    private static File defaultFile() {
        // Stays empty if reading user.home fails with anything other than a SecurityException,
        // which is rethrown.
        String home = "";
        try {
            home = System.getProperty("user.home");
        } catch (SecurityException se) {
            se.printStackTrace();
            throw se;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        
        File file = new File(home,".t3sincgrid.properties");
        // The file is created empty when missing so the first load finds it. A creation failure is
        // only printed, and the load then yields empty properties.
        if ( !file.exists() ) {
            try {
                file.createNewFile();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        
        return file;
    }
    
    private static Properties loadProperties(File file) {
        Properties properties = new Properties();
        try {
            properties.load(new FileInputStream(file));
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        
        return properties;
    }

    public final void save() {
        
        try {
            this.properties.store(new FileOutputStream(this.file), "");
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
    
    public final void set(String key, String value) {
        // String.valueOf turns a null prefix into "null", giving keys such as "null.a".
        this.properties.setProperty(new StringBuffer(String.valueOf(this.prefix)).append(".").append(key).toString(), value);
    }
    
    private String getRaw(String key) {
        
        Object val = this.properties.get(key);
        
        if (val == null) return null;
        
        return val.toString();
    }
    
    public final String getLock() {
        return this.getRaw(new StringBuffer(String.valueOf(this.prefix)).append(".").append("lock").toString());
    }
    
    public final String getGroup() {
        return this.getRaw(new StringBuffer(String.valueOf(this.prefix)).append(".").append("group").toString());
    }
    
    public final String getColSize() {
        return this.getRaw(new StringBuffer(String.valueOf(this.prefix)).append(".").append("colsize").toString());
    }
    
    public final String getDelimiter() {
        // Reads prefix + ".delimeter", so values meant for this getter must be stored under that
        // spelling.
        return this.getRaw(new StringBuffer(String.valueOf(this.prefix)).append(".").append("delimeter").toString());
    }
    
}
