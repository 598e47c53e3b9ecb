<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows the quarantine statistics report (QSReports.xml) as an HTML page -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/QuarantineServerReport">
    <html><body style="font-family:sans-serif">
      <h2><xsl:value-of select="Name/@title"/></h2>
      <p><xsl:value-of select="NoStatistics/@title"/></p>
      <xsl:for-each select="TimeRange">
        <p><xsl:value-of select="concat(@title, ': ', @from, ' - ', @to)"/></p>
      </xsl:for-each>
      <xsl:for-each select="TotalMessagesByType|TotalMessagesByDate">
        <table border="1" cellpadding="3">
          <xsl:for-each select="TotalMessages|*/SubCategories/SubCategory|*/Month|*/Month/Dates/Date">
            <tr><td><xsl:value-of select="@title"/></td><td><xsl:value-of select="@count"/></td></tr>
          </xsl:for-each>
        </table><br/>
      </xsl:for-each>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
