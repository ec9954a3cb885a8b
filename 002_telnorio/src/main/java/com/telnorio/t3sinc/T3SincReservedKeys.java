/*
 * Holds the string keys used by the t3sinc layer. They are grouped by the prefixes _user_ and
 * _moon_, and each key is the prefix followed by a suffix. All of these are compile-time
 * constants, so code using them inlines the values and must be recompiled after any change.
 */
package com.telnorio.t3sinc;

public class T3SincReservedKeys {

	public static final String PROTOCOL_HTTP = "HTTP";
	
	/**
	 * User keys start with this prefix, so _USER_ID is _user_id.
	 */
	public static final String _USER_PREFIX = "_user_";
	public static final String _USER_ID = _USER_PREFIX + "id";
	
	/**
	 * Every _MOON_ key below is built from this prefix. Changing it renames all of them at once,
	 * which breaks any stored data or client that uses the old names.
	 */
	public static final String _MOON_PREFIX = "_moon_";
	/**
	 * Keys for the service being run, its queue and its count.
	 */
	public static final String _MOON_SERVICE = _MOON_PREFIX + "service";
	public static final String _MOON_SERVICEQUE = _MOON_PREFIX + "serviceque";
	public static final String _MOON_SERVICE_COUNT = _MOON_PREFIX + "service_count";
	public static final String _MOON_RESULTDATA = _MOON_PREFIX + "resultdata";
	public static final String _MOON_RESPONSE = _MOON_PREFIX + "response";
	public static final String _MOON_RESERVEDTOSET = _MOON_PREFIX + "reservedtoset";
	public static final String _MOON_REQUEST = _MOON_PREFIX + "request";
	public static final String _MOON_REQUESTTYPE = _MOON_PREFIX + "requesttype";
	public static final String _MOON_RAWPARAMETERS = _MOON_PREFIX + "rawparameters";
	public static final String _MOON_DATASOURCE_MAP = _MOON_PREFIX + "datasource_map";
	public static final String _MOON_CONDITIONALJOB = _MOON_PREFIX + "conditionaljob";
	/**
	 * Paging keys for the page number and the number of items per page.
	 */
	public static final String _MOON_PAGENUMBER = _MOON_PREFIX + "pagenumber";
	public static final String _MOON_PERPAGE = _MOON_PREFIX + "perpage";
	public static final String _MOON_EXCLUDE = _MOON_PREFIX + "exclude";
	/**
	 * Keys for file handling: the path, the stored name, the original name, deletion, and the
	 * uploaded files.
	 */
	public static final String _MOON_FILE_PATH = _MOON_PREFIX + "file_path";
	public static final String _MOON_FILENAME = _MOON_PREFIX + "filename";
	public static final String _MOON_FILE_ORIGINALNAME = _MOON_PREFIX + "file_originalname";
	public static final String _MOON_FILE_DELETE = _MOON_PREFIX + "file_delete";
	public static final String _MOON_UPLOAD_FILES = _MOON_PREFIX + "upload_files";
	/**
	 * Keys for menus, favorites and the top menu used in page layout.
	 */
	public static final String _MOON_MENUS = _MOON_PREFIX + "menus";
	public static final String _MOON_FAVORITES = _MOON_PREFIX + "favorites";
	public static final String _MOON_COMPONENTTRACE = _MOON_PREFIX + "componenttrace";
	public static final String _MOON_SKIN = _MOON_PREFIX + "skin";
	public static final String _MOON_PATH = _MOON_PREFIX + "path";
	public static final String _MOON_TARGET = _MOON_PREFIX + "target";
	public static final String _MOON_TEMPLATE = _MOON_PREFIX + "template";
	public static final String _MOON_START = _MOON_PREFIX + "start";
	public static final String _MOON_MENU = _MOON_PREFIX + "menu";
	public static final String _MOON_TOP_MENU = _MOON_PREFIX + "top_menu";;
	/**
	 * Exception detail and message keys, parallel to T3SincException's detail and message.
	 */
	public static final String _MOON_EXCEPTION_DETAIL = _MOON_PREFIX + "exception_detail";;	
	public static final String _MOON_EXCEPTION_MESSAGE = _MOON_PREFIX + "exception_message";;	
	public static final String _MOON_EXCEPTION = _MOON_PREFIX + "exception";;
	public static final String _MOON_TITLE = _MOON_PREFIX + "title";;
	public static final String _MOON_NAVIGATION = _MOON_PREFIX + "navigation";
	public static final String _MOON_DESCRIPTION = _MOON_PREFIX + "description";
	public static final String _MOON_TOOLBAR = _MOON_PREFIX + "toolbar";
	public static final String _MOON_TYPE = _MOON_PREFIX + "type";
	public static final String _MOON_REFRESH_DETECT = _MOON_PREFIX + "refresh_detect";
	public static final String _MOON_QUERIES = _MOON_PREFIX + "queries";
	/**
	 * Keys used for permission checks.
	 */
	public static final String _MOON_ALLOWEDPERMISSION = _MOON_PREFIX + "allowedpermission";
	public static final String _MOON_CHECKPERMISSION_JOB = _MOON_PREFIX + "checkpermission_job";
	public static final String _MOON_CONTAINER = _MOON_PREFIX + "container";
}
