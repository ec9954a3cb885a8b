/*
 * Contract for a permission check: required and allowed collections that isPass compares.
 */
package com.telnorio.t3sinc.tsf.ctrler;

import java.util.Collection;

public interface SincPermissionCheckerInterface {

    public boolean isPass();

    public Collection getAllowedPermission();

    public Collection getRequiredPermission();

    public void setAllowedPermission(Collection col);

    public void setRequiredPermission(Collection col);
}
