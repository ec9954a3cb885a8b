/*
 * Decides whether a user may run a named job. checkPermission asks JobTypeConfiguration for the
 * permissions the job requires, and an empty list passes at once. Otherwise isCheckPermissionPass
 * builds a context map from the request parameters and selected session entries, then hands it to
 * SincPermissionCheckerImpl. That step puts the allowed-permission list on the request under
 * "_moon_allowedpermission" and returns the checker's verdict. Any exception is logged and treated
 * as a denial.
 */
package com.telnorio.t3sinc.tsf.ctrler;

import com.telnorio.t3sinc.T3SincRequest;
import com.telnorio.t3sinc.T3SincSession;
import com.telnorio.t3sinc.tsf.configuration.JobTypeConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SincPermissionChecker {
    private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsf.controller");

    public static boolean checkPermission(String userId,
            String jobName,
            Map params,
            T3SincRequest req,
            T3SincSession session) {

        SincPermissionCheckerInterface checker = null;
        List requiredPermissions = null;
        boolean checkPermissionPass = false;

        try {
            // If the configuration returns null, the toString call below throws and the catch
            // turns it into false.
            requiredPermissions = JobTypeConfiguration.getInstance().getJobsToCheckPermission(jobName);

            logger.log(Level.INFO, new StringBuffer().append("PERMISSION required: ").append(requiredPermissions.toString()).toString());

            if (requiredPermissions.size() == 0) {
                checkPermissionPass = true;
            } else {
                checkPermissionPass = isCheckPermissionPass(userId, requiredPermissions, params, req, session);
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, e.toString());
            checkPermissionPass = false;
        }
        return checkPermissionPass;
    }

    private static boolean isCheckPermissionPass(String userId, List requiredPermissions,
            Map params, T3SincRequest req, T3SincSession session) {
        SincPermissionCheckerInterface checker;

        // Works on a copy so the caller's params stay untouched. Removing the key makes the
        // checker use its default permission job, unless a session "_moon_" entry puts that key
        // back below.
        Map previousUserContext = new HashMap();
        previousUserContext.putAll(params);
        previousUserContext.remove("_moon_checkpermission_job");

        String[] sessionNames = session.getKeys();
        for (int i = 0; i < sessionNames.length; i++) {
            String sessionName = sessionNames[i];
            if (sessionName != null) {
                // Only "_user_" and "_moon_" session entries are copied, and they override
                // same-named request parameters.
                if (sessionName.startsWith("_user_") || sessionName.startsWith("_moon_")) {
                    previousUserContext.put(sessionName, session.getValue(sessionName));
                }
            }
        }

        checker = new SincPermissionCheckerImpl(userId, requiredPermissions, previousUserContext);

        // A list cached in the session is loaded into the checker first, so isPass finds it set
        // and runs no database query. Without one, getAllowedPermission runs the query once and
        // the result goes on the request, not the session.
        List aliveAllowedPermission = (List) session.getValue("_moon_allowedpermission");

        if (aliveAllowedPermission == null) {
            req.set("_moon_allowedpermission", checker.getAllowedPermission());
        } else {
            checker.setAllowedPermission(aliveAllowedPermission);
            req.set("_moon_allowedpermission", checker.getAllowedPermission());
            logger.info("The allowed PERMISSION is alive during a SESSION........");
        }

        return checker.isPass();
    }
}
