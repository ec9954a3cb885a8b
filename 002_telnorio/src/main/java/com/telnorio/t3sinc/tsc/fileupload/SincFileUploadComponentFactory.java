/*
 * Pool factory that Apache Commons Pool calls for upload components: makeObject creates a new
 * component when the pool is short of one, and passivateObject runs whenever an instance is
 * returned.
 */
package com.telnorio.t3sinc.tsc.fileupload;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincFileUploadComponentFactory extends BasePoolableObjectFactory 
{
    private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");

    public Object makeObject() throws Exception
    {
        if (logger.isLoggable(Level.CONFIG))
            logger.logp(Level.CONFIG, "SincFileUploadComponentFactory", "makeObject()", "new SincFileUploadComponent object borrowed");

        return new SincFileUploadComponent();
    }

    /**
     * Clears the parameter interface and descendant of the returned component, so it keeps no
     * reference to the last request's data while it sits idle in the pool.
     */
    public void passivateObject(Object component)
    {
        SincComponentInterface sincFileUploadComponent = (SincFileUploadComponent) component;
        // remove reference to allow for garbage collection
        sincFileUploadComponent.setParameterInterface(null);
        sincFileUploadComponent.setDescendant(null);

        if (logger.isLoggable(Level.CONFIG))
            logger.logp(Level.CONFIG, "SincFileUploadComponentFactory", "passivateObject()", "SincFileUploadComponent object returned");
    }
}
