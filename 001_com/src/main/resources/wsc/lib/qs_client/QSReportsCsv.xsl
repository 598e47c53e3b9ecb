<?xml version="1.0" encoding="UTF-8"?>
<!-- Exports the quarantine statistics report as CSV: one "title,count" line per figure -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/QuarantineServerReport">
    <xsl:value-of select="concat(Name/@title, '&#10;')"/>
    <xsl:for-each select="TimeRange">
      <xsl:value-of select="concat('&quot;', @title, '&quot;,', @from, ',', @to, '&#10;')"/>
    </xsl:for-each>
    <xsl:for-each select="//TotalMessages|//SubCategory|//Month|//Date">
      <xsl:value-of select="concat('&quot;', @title, '&quot;,&quot;', @count, '&quot;&#10;')"/>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
