<?xml version="1.0" encoding="UTF-8"?>
<!-- Log Viewer report as CSV: the header row, then one line a record, each field quoted. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:template match="/logReport">
    <xsl:apply-templates select="XLogTable/XHeaderRow | XLogTable/XDataRow"/>
  </xsl:template>
  <xsl:template match="XHeaderRow | XDataRow">
    <xsl:for-each select="XHeaders | XFields">
      <xsl:if test="position() &gt; 1">,</xsl:if>
      <xsl:text>"</xsl:text>
      <xsl:call-template name="dq"><xsl:with-param name="s" select="string(.)"/></xsl:call-template>
      <xsl:text>"</xsl:text>
    </xsl:for-each>
    <xsl:text>&#10;</xsl:text>
  </xsl:template>
  <!-- doubles the quotes inside a field -->
  <xsl:template name="dq">
    <xsl:param name="s"/>
    <xsl:choose>
      <xsl:when test="contains($s, '&quot;')">
        <xsl:value-of select="substring-before($s, '&quot;')"/><xsl:text>""</xsl:text>
        <xsl:call-template name="dq"><xsl:with-param name="s" select="substring-after($s, '&quot;')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$s"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
