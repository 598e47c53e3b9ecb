<?xml version="1.0" encoding="UTF-8"?>
<!-- Exports the quarantine statistics report as an HTML table, which spreadsheet programs open as .xls -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/QuarantineServerReport">
    <html><body><table border="1">
      <tr><th colspan="2"><xsl:value-of select="Name/@title"/></th></tr>
      <xsl:for-each select="TimeRange">
        <tr><td><xsl:value-of select="@title"/></td><td><xsl:value-of select="concat(@from, ' - ', @to)"/></td></tr>
      </xsl:for-each>
      <xsl:for-each select="//TotalMessages|//SubCategory|//Month|//Date">
        <tr><td><xsl:value-of select="@title"/></td><td><xsl:value-of select="@count"/></td></tr>
      </xsl:for-each>
    </table></body></html>
  </xsl:template>
</xsl:stylesheet>
