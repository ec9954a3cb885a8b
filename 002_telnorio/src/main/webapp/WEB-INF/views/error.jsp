<%@ page contentType="text/html; charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<html>
<head><title>Error</title></head>
<body>
<h1>Error</h1>
<p><%= StringEscapeUtils.escapeHtml(String.valueOf(session.getAttribute("_moon_exception_message"))) %></p>
<pre><%= StringEscapeUtils.escapeHtml(String.valueOf(session.getAttribute("_moon_exception_detail"))) %></pre>
</body>
</html>
