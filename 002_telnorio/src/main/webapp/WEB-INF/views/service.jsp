<%@ page contentType="text/html; charset=UTF-8" import="java.util.Enumeration, org.apache.commons.lang.StringEscapeUtils" %>
<html>
<head><title><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("_moon_title"))) %></title></head>
<body>
<h1><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("_moon_service"))) %></h1>
<table border="1">
<%
	for (Enumeration names = request.getAttributeNames(); names.hasMoreElements();) {
		String name = (String) names.nextElement();
		if (name.startsWith("javax.") || name.startsWith("org.apache.")) continue;
%>
<tr><th><%= StringEscapeUtils.escapeHtml(name) %></th><td><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute(name))) %></td></tr>
<%
	}
%>
</table>
</body>
</html>
