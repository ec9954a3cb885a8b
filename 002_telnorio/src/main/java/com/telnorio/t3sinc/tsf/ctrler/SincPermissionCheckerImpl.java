/*
 * Checks the permission names a user needs against the ones they hold. The allowed permissions
 * come from setAllowedPermission or are loaded lazily on the first isPass or getAllowedPermission
 * call. getResult picks the permission job name from the parameters, with "sinc_permission_check"
 * as the default. It fetches that job's query information, builds a select query from the first
 * entry and the parameters, and runs it. Each allowed entry is a row list, and check matches its
 * first column against the required names.
 */
package com.telnorio.t3sinc.tsf.ctrler;

import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessInterface;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessSelectImpl;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.QueryResultInterface;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerImplSelect;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerInterface;
import com.telnorio.t3sinc.tsf.configuration.JobTypeConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SincPermissionCheckerImpl implements SincPermissionCheckerInterface {

    private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsf.controller");
    private String user;
    /**
     * Kept by reference, so setRequiredPermission changes the caller's list in place.
     */
    private List requireds;
    /**
     * Null until set or loaded; once filled it is reused by later calls on this instance.
     */
    private List alloweds;
    private Map parameters;
    private JobTypeConfiguration jobTypeConfiguration;

    public SincPermissionCheckerImpl( String user,
            List requireds,
            Map parameters) {
        this.jobTypeConfiguration = JobTypeConfiguration.getInstance();

        this.user = user;
        this.requireds = requireds;
        this.parameters = parameters;
    }

    public boolean isPass() {
        // A failed query leaves an empty list here, so any non-empty requirement then fails.
        if (alloweds == null) {
            this.alloweds = getUserPermission();
        }

        logger.log(Level.INFO, new StringBuffer().append("PERMISSION allowed:").append(alloweds.toString()).toString());

        return check();
    }

    public Collection getAllowedPermission() {
        if (alloweds == null) {
            this.alloweds = getUserPermission();
        }
        return alloweds;
    }

    /**
     * Copies the entries into this object's own list instead of keeping the argument.
     */
    public void setAllowedPermission(Collection _allowedPermission) {
        if (this.alloweds == null) {
            this.alloweds = new ArrayList();
        }
        this.alloweds.clear();
        this.alloweds.addAll(_allowedPermission);
    }

    public Collection getRequiredPermission() {
        if (this.requireds == null) {
            this.requireds = new ArrayList();
        }
        return this.requireds;
    }

    public void setRequiredPermission(Collection _requiredPermission) {
        // A null argument leaves the current requirements unchanged.
        if (_requiredPermission == null) {
            return;
        }

        this.requireds.clear();
        this.requireds.addAll(_requiredPermission);
    }

    /**
     * Every required name must equal the first element of some allowed row, and the loop stops at
     * the first one unmatched. Example: required ["A","B"] with allowed rows [["A",...],["C",...]]
     * matches A, finds nothing for B, and returns false. Empty requireds returns true.
     */
    private boolean check() {

        //return true when requireds is empty
        boolean result = true;
        for (int i = 0; i < requireds.size(); i++) {
            result = false;
            for (int j = 0; j < alloweds.size(); j++) {
                // Each allowed entry must be a List whose element 0 is a String. Otherwise a
                // ClassCastException leaves isPass and SincPermissionChecker's catch turns it into
                // a denial.
                if (((String) requireds.get(i)).equals((String) ((List) alloweds.get(j)).get(0))) {
                    result = true;
                    break;
                }
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Any exception from the query is logged and printed, and an empty list is returned in its
     * place.
     */
    private List getUserPermission() {
        List perms = new ArrayList();
        try {
            perms = getResult();
        } catch (Exception e) {
            logger.log(Level.WARNING, new StringBuffer().append("Exception at getResult() :").append(e).toString());
            System.err.println(new StringBuffer().append("Exception at getResult() :").append(e).toString());
        }
        return perms;
    }

    private List getResult() throws Exception {
        // A present value must be a String, or the cast throws.
        String checkPermissionJob = (parameters.get("_moon_checkpermission_job") == null)
        ? "sinc_permission_check"
        : (String) parameters.get("_moon_checkpermission_job");

        DatabaseAccessInterface dbAccessSelectOper = new DatabaseAccessSelectImpl();

        List queryInfoList = jobTypeConfiguration.getQueryInformation(checkPermissionJob, "-1", "-1", true);

        Map queryResultMap = new HashMap();
        List perms = new ArrayList();
        QueryOrganizerInterface queryOrganizer = new QueryOrganizerImplSelect();
        jobTypeConfiguration = JobTypeConfiguration.getInstance();

        QueryInformation qInfo = null;
        Iterator it = queryInfoList.iterator();
        // only the first query information is used
        if (it.hasNext()) {
            qInfo = (QueryInformation) it.next();
            if (qInfo != null) {
                String id = qInfo.getQueryID();
                // The query is built from the context parameters, so "_user_" and "_moon_" values
                // can feed it.
                List qlist = queryOrganizer.getQuery(qInfo, parameters);
                if (qlist != null && qlist.size() > 0) {
                    QueryInterface qry = (QueryInterface) qlist.get(0);
                    QueryResultInterface result
                            = dbAccessSelectOper.getSelectOperationResult(qry);
                    if (result != null) {
                        queryResultMap.put(id, result.getQueryResult());
                        result.getQueryDataCount();
                        // The rows from the query result become the allowed list that check scans.
                        perms.addAll((List) queryResultMap.get(id));
                    }
                }
            }
        }
        return perms;
    }
}
