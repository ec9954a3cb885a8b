/*
 * Pool factory that Apache Commons Pool calls for download components: makeObject builds a fresh
 * component when the pool needs one, and passivateObject runs as an instance goes back into the
 * pool.
 */
package com.telnorio.t3sinc.tsc.filedownload;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincFileDownloadComponentFactory extends BasePoolableObjectFactory
{
    private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");

    public Object makeObject() throws Exception
    {
        if (logger.isLoggable(Level.CONFIG))
            logger.logp(Level.CONFIG, "SincFileDownloadComponentFactory", "makeObject()", "new SincFileDownloadComponent object borrowed");

        return new SincFileDownloadComponent();
    }

    /**
     * Clears the parameter interface and descendant, so an idle pooled component holds nothing
     * from its last request until the next use sets them again.
     */
    public void passivateObject(Object component)
    {
        SincFileDownloadComponent sincFileDownloadComponent = (SincFileDownloadComponent) component;
        // remove reference to allow for garbage collection
        sincFileDownloadComponent.setParameterInterface(null);
        sincFileDownloadComponent.setDescendant(null);
                
        if (logger.isLoggable(Level.CONFIG))
            logger.logp(Level.CONFIG, "SincFileDownloadComponentFactory", "passivateObject(Object)", "SincFileDownloadComponent object returned");
    }
}
