/*
 * Reads each file ending in .xml from the /conf/jobs configuration directory, merges their job
 * elements under the first file's root, and answers questions about a job through XPath queries on
 * that merged document. The singleton's constructor does the loading, so lookups through
 * getInstance read the same JXPath context. Lookups address a job by its id attribute, quoted
 * through xpathLiteral. The recursive methods expand composite jobs into their sub-jobs, giving a
 * queue of runnable jobs, a list of request types or a list of jobs needing a permission check.
 */
package com.telnorio.t3sinc.tsf.configuration;

import com.telnorio.t3sinc.T3SincException;
import com.telnorio.t3sinc.common.util.Configuration;
import com.telnorio.t3sinc.common.util.SincInformationQue;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsf.ctrler.job.ConditionalJob;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/** Loads job definitions from the xml files, including job type, queries and request type.
 */

public final class JobTypeConfiguration {
	private static final Logger logger =
	Logger.getLogger(JobTypeConfiguration.class);

	private Container jobConfiguration = null;

	/**
	 * XPath context over the merged job document; assigned once at the end of
	 * doInitializeConfiguration and read by the job lookups.
	 */
	private JXPathContext jobContext;

	/**
	 * Creates the instance lazily on first call, which loads and merges the job files; later calls
	 * return the same object.
	 */
	public static JobTypeConfiguration getInstance() {
		if (instance == null) {
			instance = new JobTypeConfiguration();
		}

		return instance;
	}

	private void doInitializeConfiguration() {
		Element rootElement = null;
		int index = 0;

		// The directory URL is turned into a File so its entries can be listed; each name is then
		// fetched back through getConfigurationURL.
		java.net.URL url = Configuration.getConfigurationURL("/conf/jobs");
		File file = new File(java.net.URI.create(url.toString()));
		String[] fileNames = file.list();
		String fileName = null;

		for (int i = 0; i < fileNames.length; i++) {
			fileName = fileNames[i];
			if (fileName != null && fileName != "") {
				// Takes the last four characters, so "jobs.xml" gives ".xml"; names of four
				// characters or fewer are compared whole.
				String extension =
					(fileName.length() > 4 ? fileName.substring(fileName.length() - 4) : fileName);
				if (extension.equals(".xml")) {
					try {
						Document xmlDocument =
							new SAXBuilder(false).build(Configuration.getConfigurationURL("/conf/jobs/"
							+ fileName));
						Element elem = xmlDocument.getRootElement();
						System.out.println(fileName);
						// The first parsed file supplies the root element; index counts parsed
						// files only, so a file that fails to parse never becomes the root.
						if (index == 0) {
							rootElement = elem;
						} else {
							// move every job of this file under the root element of the first file
							List list = elem.getChildren();
							// The size is read before the loop because the child list shrinks as
							// each element is detached, and always taking index 0 walks it from
							// the front. An element must leave its old parent before JDOM lets
							// another parent take it.
							int size = list.size();
							int k = 0;
							while (k < size) {
								Element subElem = (Element) list.get(0);
								elem.removeContent(subElem);
								rootElement.addContent(subElem);
								k++;
							}
						}
						index++;
					} catch (JDOMException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Queries start from the first file's document, which now holds the jobs of every parsed
		// file.
		jobContext = JXPathContext.newContext(rootElement.getDocument());
	}

	/**
	 * Collects the job's display and routing settings under fixed keys; target, path and refresh
	 * detection always carry a default, while the other values are null when the job lacks the
	 * element.
	 */
	public synchronized Map getJobInformationWithoutQueries(String jobName) {
		Map list = new HashMap();
		list.put("_moon_title", getTitle(jobName));
		list.put("_moon_navigation", getNavigator(jobName));
		list.put("_moon_description", getDescription(jobName));
		list.put("_moon_toolbar", getToolbar(jobName));
		list.put("_moon_type", getRequestType(jobName));
		list.put("_moon_target", getJobTarget(jobName));
		list.put("_moon_refresh_detect", getRefreshDetect(jobName));
		list.put("_moon_path", getPath(jobName));

		return list;
	}

	/**
	 * Same map as getJobInformationWithoutQueries, plus the job's query list under _moon_queries.
	 */
	public synchronized Map getJobInformation(String jobName) {
		Map list = getJobInformationWithoutQueries(jobName);
		list.put("_moon_queries", getQueryInformation(jobName));

		return list;
	}

	private synchronized Iterator getQueries(String jobName) {
		return jobContext.iterate("jobs/job[@id=" + xpathLiteral(jobName) + "]/queries/query/@idref");
	}

	/**
	 * Builds one QueryInformation per query idref; the aliase attribute picks the constructor, and
	 * a query without a datasource still yields an empty entry, so the list length matches the
	 * idref count.
	 */
	public synchronized List getQueryInformation(String jobName) {
		List list = new ArrayList();
		Iterator i = getQueries(jobName);
		while (i.hasNext()) {
			Object queryName = i.next();
			Object dataSource = getQueryDataSource(jobName, queryName);
			Object aliase = getQueryAliase(jobName, queryName);

			if ((queryName != null) && (dataSource != null)) {
				if (aliase == null) {
					list.add(new QueryInformation(queryName.toString(), dataSource.toString()));
				} else {
					list.add(new QueryInformation(queryName.toString(), aliase.toString(), dataSource.toString()));
				}
			} else {
				list.add(new QueryInformation("", ""));
			}
		}

		return list;
	}

	/**
	 * @param jobName
	 * @param startDate
	 * @param endDate
	 * @return a list of QueryInformation which is executed with the period of startDate and endDate
	 */
	public List getQueryInformation(String jobName, String startDate, String endDate, boolean withoutEmptyData) {
		// Same rules as the one-argument form, but each entry also carries the period and the
		// empty-data flag.
		List list = new ArrayList();
		Iterator i = getQueries(jobName);
		while (i.hasNext()) {
			Object queryName = i.next();
			Object dataSource = getQueryDataSource(jobName, queryName);
			Object aliase = getQueryAliase(jobName, queryName);

			if ((queryName != null) && (dataSource != null)) {
				if (aliase == null) {
					list.add(
						new QueryInformation(
							queryName.toString(),
							dataSource.toString(),
							startDate,
							endDate,
							withoutEmptyData));
				} else {
					list.add(
						new QueryInformation(
							queryName.toString(),
							aliase.toString(),
							dataSource.toString(),
							startDate,
							endDate,
							withoutEmptyData));
				}

			} else {
				list.add(new QueryInformation("", ""));
			}
		}
		return list;
	}

	/**
	 * 
	 * @param jobName
	 * @return List of QueryInformation which contains the information of sequential queries
	 */
	public synchronized List getSequentialKeyInformation(String jobName) {
		// Each key pair holds a sequence idref and its datasource, built with the third
		// constructor argument set to true.
		List list = new ArrayList();
		Iterator i = getSequentialKeys(jobName).iterator();
		while (i.hasNext()) {
			Object[] keys = (Object[]) i.next();
			list.add(new QueryInformation((String) keys[0], (String) keys[1], true));
		}
		return list;
	}

	/**
	 * Pairs each sequence idref with its datasource attribute; the datasource is null when the
	 * attribute is missing.
	 */
	private synchronized List getSequentialKeys(String jobName) {
		List list = new ArrayList();
		Iterator i = getSequentialKeyIds(jobName);
		while (i.hasNext()) {
			String queryName = (String) i.next();
			String dataSource = (String) getSequentialKeyDataSource(jobName, queryName);
			list.add(new String[] { queryName, dataSource });
		}
		return list;
	}

	private synchronized Iterator getSequentialKeyIds(String jobName) {
		return jobContext.iterate("jobs/job[@id=" + xpathLiteral(jobName) + "]/queries/sequence/@idref");
	}

	private synchronized Object getSequentialKeyDataSource(String jobName, Object queryName) {
		return jobContext.getValue("jobs/job[@id=" + xpathLiteral(jobName) + "]" + "/queries/sequence[@idref=" + xpathLiteral(queryName) + "]/@datasource");
	}

	/**
	 * Builds the entry directly from its arguments with an empty alias; no configuration lookup
	 * happens.
	 */
	public QueryInformation getConditionalQueryInformation(
		String conditionalQueryName,
		String startDate,
		String endDate,
		String dataSource,
		boolean withoutEmptyData) {
		return new QueryInformation(conditionalQueryName, "", dataSource, startDate, endDate, withoutEmptyData);
	}

	/**
	 * @param jobName
	 * @param startDate
	 * @param endDate
	 * @return a list of QueryInformation which is executed with the period of startDate and endDate
	 */
	public List getConditionQueryInformation(String jobName, String startDate, String endDate, boolean withoutEmptyData) {
		// Builds the same list as the four-argument getQueryInformation from the job's query
		// elements.
		List list = new ArrayList();
		Iterator i = getQueries(jobName);
		while (i.hasNext()) {
			Object queryName = i.next();
			Object dataSource = getQueryDataSource(jobName, queryName);
			Object aliase = getQueryAliase(jobName, queryName);

			if ((queryName != null) && (dataSource != null)) {
				if (aliase == null) {
					list.add(
						new QueryInformation(
							queryName.toString(),
							dataSource.toString(),
							startDate,
							endDate,
							withoutEmptyData));
				} else {
					list.add(
						new QueryInformation(
							queryName.toString(),
							aliase.toString(),
							dataSource.toString(),
							startDate,
							endDate,
							withoutEmptyData));
				}

			} else {
				list.add(new QueryInformation("", ""));
			}
		}
		return list;
	}

	/**
	 * Reads the attribute of the query element whose idref matches; null when the attribute or the
	 * job is missing.
	 */
	public synchronized Object getQueryAliase(String jobName, Object queryName) {
		return jobContext.getValue("jobs/job[@id=" + xpathLiteral(jobName) + "]" + "/queries/query[@idref=" + xpathLiteral(queryName) + "]/@aliase");
	}

	public synchronized Object getQueryDataSource(String jobName, Object queryName) {
		return jobContext.getValue("jobs/job[@id=" + xpathLiteral(jobName) + "]" + "/queries/query[@idref=" + xpathLiteral(queryName) + "]/@datasource");
	}

	public synchronized String getNavigator(String jobName) {
		return (String) selectSingleNode(jobName, "navigation");
	}

	public synchronized String getTitle(String jobName) {
		return (String) selectSingleNode(jobName, "title");
	}

	public synchronized String getDescription(String jobName) {
		return (String) selectSingleNode(jobName, "description");
	}

	public synchronized String getRequestType(String jobName) {
		return (String) selectSingleNode(jobName, "request_type");
	}

	public synchronized String getToolbar(String jobName) {
		return (String) selectSingleNode(jobName, "toolbars");
	}

	/**
	 * 
	 * @param jobName
	 * @param nodePath A value in each xml job configuration file.
	 * @return Object An Object value from the given node path of job
	 */
	private synchronized Object selectSingleNode(String jobName, String nodePath) {
		// Reads the named child element of the job; for example nodePath "title" for job x queries
		// jobs/job[@id='x']/title.
		return jobContext.getValue("jobs/job[@id=" + xpathLiteral(jobName) + "]/" + nodePath);
	}

	private JobTypeConfiguration() {
		doInitializeConfiguration();
	}

	private static JobTypeConfiguration instance;

	public synchronized Object getJobType(String jobName) {
		return jobContext.getValue("jobs/job[@id=" + xpathLiteral(jobName) + "]/@job_type");
	}

	public synchronized Iterator getSubjobs(String jobName) {
		return jobContext.iterate("jobs/job[@id=" + xpathLiteral(jobName) + "]/sub_job/@id");
	}

	public synchronized Iterator getCompositeSubjobs(String jobName, String branch) {
		return jobContext.iterate("jobs/job[@id=" + xpathLiteral(jobName) + "]/sub_jobs[@type='ifelse']/if/" + branch + "/job/@id");
	}

	//	false if the job's refresh attribute is 'false'
	//	true otherwise, also when no option is specified
	private Object getRefreshDetect(String jobName) {
		// Only an explicit refresh attribute of "false" gives "false"; a missing attribute or any
		// other value gives "true".
		if ("false".equals(jobContext.getValue("jobs/job[@id=" + xpathLiteral(jobName) + "]/@refresh")))
			return "false";
		else
			return "true";
	}

	/**
	 * Falls back to the job name itself when the job has no target element.
	 */
	public synchronized Object getJobTarget(String jobName) {
		Object target;
		target = (String) selectSingleNode(jobName, "target");
		if (target == null)
			target = jobName;
		return target;
	}

	/**
	 * Falls back to "/main" when the job has no path element.
	 */
	public synchronized Object getPath(String jobName) {
		Object path;
		path = (String) selectSingleNode(jobName, "path");
		if (path == null)
			path = "/main";
		return path;
	}

	private boolean isCompositeJob(String jobName) {
		return "composite".equals(getJobType(jobName));
	}

	/**
	 * True when a job element with that id exists in any loaded file.
	 */
	public boolean isExistingJob(String jobName) {
		return jobContext.getValue("jobs/job[@id=" + xpathLiteral(jobName) + "]/@id") != null ? true : false;
	}

	/**
	 * Flattens a job into the queue of jobs to run. A plain job yields itself, and a conditional
	 * composite yields itself so its branch can be chosen later. Any other composite recurses into
	 * each sub_job and moves every result of the recursion into this queue, pushing the sub-job
	 * itself when the recursion returns nothing.
	 */
	public synchronized SincInformationQue getJobListQue(String jobName) throws T3SincException {
		SincInformationQue list = new SincInformationQue();
		if (isCompositeJob(jobName)) {
			if (isConditionalJob(jobName))
				list.push(jobName);
			else {
				Iterator subjobs = getSubjobs(jobName);
				while (subjobs.hasNext()) {
					String subjob = (String) subjobs.next();
					// A sub-job naming its parent, or one already in the queue, raises
					// T3SincException.
					if (jobName == subjob || jobName.equals(subjob) || list.contains(subjob)) {
						throw new T3SincException("JobTypeConfiguration", "INVALID JOB NAME");
					}
					SincInformationQue subjobList = getJobListQue(subjob);
					if (!subjobList.empty()) {
						while (!subjobList.empty()) {
							list.push(subjobList.pop());
						}
					} else {
						list.push(subjob);
					}
				}
			}
		} else {
			list.push(jobName);
		}
		return list;
	}

	/**
	 * Wraps the given name alone in an iterator; no configuration is read.
	 */
	public synchronized Iterator getJobListIterator(String name) {
		ArrayList list = new ArrayList();
		list.add(name);
		return list.iterator();
	}

	/**
	 * Gives one request type per job from getJobListQue, in pop order, or the marker
	 * list_with_conditionalJob for a conditional composite.
	 */
	public synchronized List getRequestTypeList(String name) throws T3SincException {
		List list = new ArrayList();
		if (isCompositeJob(name)) {
			if (isConditionalJob(name)) {
				list.add("list_with_conditionalJob");
			} else {
				SincInformationQue que = getJobListQue(name);
				while (!que.empty()) {
					list.add(getRequestType((String) que.pop()));
				}
			}

		} else {
			list.add(getRequestType(name));
		}
		return list;
	}

	/**
	 * Collects, without duplicates, the jobs whose check_permission is yes: the job itself and,
	 * for composites, those found recursively in its sub-jobs, including both branches of a
	 * conditional job.
	 */
	public synchronized List getJobsToCheckPermission(String jobName) throws T3SincException {
		List list = new ArrayList();

		if (isCompositeJob(jobName)) {
			if (this.hasToCheckPermissionJob(jobName)) {
				logger.info("check permission for:" + jobName);
				list.add(jobName);
			}

			List subJobListList = new ArrayList();
			if (isConditionalJob(jobName)) {
				// if job type is conditional, it should be able to handle 2 lists for 'true' & 'false'
				subJobListList.add(getCompositeSubjobs(jobName, "true"));
				subJobListList.add(getCompositeSubjobs(jobName, "false"));
			} else {
				subJobListList.add(getSubjobs(jobName));
			}

			for (int i = 0; i < subJobListList.size(); i++) {
				Iterator subjobs = (Iterator) subJobListList.get(i);
				while (subjobs.hasNext()) {
					String subjob = (String) subjobs.next();
					List subjobsToCheck = getJobsToCheckPermission(subjob);
					// A sub-job whose recursion found nothing is added itself if it needs
					// checking; otherwise each job from the recursion is rechecked and added once.
					if ((subjobsToCheck.size() == 0) && this.hasToCheckPermissionJob(subjob) && !list.contains(subjob)) {
						logger.info("check permission for:" + subjob);
						list.add(subjob);
					} else {
						for (int k = 0; k < subjobsToCheck.size(); k++) {
							String tempJob = (String) subjobsToCheck.get(k);
							logger.info(tempJob);
							if (this.hasToCheckPermissionJob(tempJob) && !list.contains(tempJob)) {
								logger.info("check permission for:" + tempJob);
								list.add(tempJob);
							}
						}
					}
				}
			}
		} else {
			if (this.hasToCheckPermissionJob(jobName)) {
				list.add(jobName);
			}

		}
		return list;

	}

	/**
	 * 
	 * @param jobName
	 * @return true if the job's check_permission attribute is 'yes'
	 */
	public synchronized boolean hasToCheckPermissionJob(String jobName) {
		// With the predicate form, getValue returns the job node only when both the id and
		// check_permission='yes' match, and null otherwise.
		if (jobContext.getValue(
			"jobs/job[@id="
				+ xpathLiteral(jobName)
				+ "]"
				+ " [@check_permission='"
				+ "yes"
				+ "']")
			!= null)
			return true;
		else
			return false;
	}

	/**
	 * 
	 * @param jobName
	 * @return job.isCompositeJob && have sub_jobs node whose @type=ifelse.
	 */
	public synchronized boolean isConditionalJob(String jobName) {
		// Conditional means composite with an if element, under sub_jobs of type ifelse, that
		// carries a condition attribute.
		boolean value = false;
		if (isCompositeJob(jobName)) {
			if (jobContext.getValue("jobs/job[@id=" + xpathLiteral(jobName) + "]/sub_jobs[@type='ifelse']/if/@condition") != null)
				value = true;
			else
				value = false;
		}
		return value;

	}

	/**
	 * Returns null for a job that is not conditional. The true and false branch iterators are
	 * passed live to ConditionalJob, and the if element's datasource attribute, when present,
	 * selects the constructor that takes it.
	 */
	public synchronized ConditionalJob getConditionalJob(String jobName) {
		ConditionalJob job = null;
		if (isConditionalJob(jobName)) {
			String conditionalJobName = getConditionalJobName(jobName);

			Iterator subjobsInTrueIt =
				jobContext.iterate("jobs/job[@id=" + xpathLiteral(jobName) + "]/sub_jobs[@type='ifelse']/if/true/job/@id");

			Iterator subjobsInFalseIt =
				jobContext.iterate("jobs/job[@id=" + xpathLiteral(jobName) + "]/sub_jobs[@type='ifelse']/if/false/job/@id");

			String conditionalQueryName = getConditionalQueryId(jobName);

			Object dataSource = jobContext.getValue("jobs/job[@id=" + xpathLiteral(jobName) + "]/sub_jobs[@type='ifelse']/if/@datasource");

			if (dataSource != null) {
				job =
					new ConditionalJob(
						jobName,
						conditionalJobName,
						subjobsInTrueIt,
						subjobsInFalseIt,
						conditionalQueryName,
						dataSource.toString());
			} else {
				job =
					new ConditionalJob(
						jobName,
						conditionalJobName,
						subjobsInTrueIt,
						subjobsInFalseIt,
						conditionalQueryName);
			}

		}

		return job;
	}

	/**
	 * 
	 * Get the conditional job name from the xml file
	 * for retriving boolean value from request
	 * 
	 * 
	 * @param jobName
	 * @return the name of conditional job 
	 */
	private String getConditionalJobName(String jobName) {
		// Empty string when the if element has no condition attribute.
		Object conditionalJobObj = jobContext.getValue(
				"jobs/job[@id=" + xpathLiteral(jobName) + "]/sub_jobs[@type='ifelse']/if/@condition");
		String conditionalJobName = "";

		if (conditionalJobObj != null) {
			conditionalJobName = conditionalJobObj.toString();
		}

		return conditionalJobName;
	}

	private String getConditionalQueryId(String jobName) {
		// Reads the same condition attribute as getConditionalJobName and returns an empty string
		// when it is absent.
		Object conditionalQueryObj = jobContext.getValue(
				"jobs/job[@id=" + xpathLiteral(jobName) + "]/sub_jobs[@type='ifelse']/if/@condition");
		String conditionalQueryId = "";

		if (conditionalQueryObj != null) {
			conditionalQueryId = conditionalQueryObj.toString();
		}

		return conditionalQueryId;
	}

	/**
	 * Quotes a value for an XPath predicate. XPath 1.0 literals cannot escape quotes, so a value
	 * with apostrophes but no double quotes is wrapped in double quotes, and one with both kinds
	 * is split at each apostrophe into a concat call: a'b"c becomes concat('a',"'",'b"c'). A null
	 * value becomes the text null.
	 */
	private static String xpathLiteral(Object value) {
		String s = String.valueOf(value);
		if (s.indexOf('\'') < 0) {
			return "'" + s + "'";
		}
		if (s.indexOf('"') < 0) {
			return "\"" + s + "\"";
		}
		StringBuffer buf = new StringBuffer("concat(");
		int start = 0;
		int quote;
		while ((quote = s.indexOf('\'', start)) >= 0) {
			// Each apostrophe closes the current single-quoted piece and is added as its own
			// double-quoted piece.
			buf.append('\'').append(s.substring(start, quote)).append("',\"'\",");
			start = quote + 1;
		}
		buf.append('\'').append(s.substring(start)).append("')");
		return buf.toString();
	}
}
