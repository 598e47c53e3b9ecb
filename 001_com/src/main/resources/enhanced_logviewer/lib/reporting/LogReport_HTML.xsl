<?xml version="1.0" encoding="UTF-8"?>
<!-- Log Viewer report as HTML: title, subtitle, device, a table of the records, footer. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/logReport">
    <html>
      <head><title><xsl:value-of select="XTitle"/></title></head>
      <body>
        <h2><xsl:value-of select="XTitle"/></h2>
        <h3><xsl:value-of select="XSubtitle"/></h3>
        <p><xsl:value-of select="XFbInfo/XFbName"/>&#160;<xsl:value-of select="XFbInfo/XFbIP"/>&#160;<xsl:value-of select="XFbInfo/XSerialNo"/></p>
        <table border="1" cellspacing="0" cellpadding="2">
          <tr><xsl:for-each select="XLogTable/XHeaderRow/XHeaders"><th><xsl:value-of select="."/></th></xsl:for-each></tr>
          <xsl:for-each select="XLogTable/XDataRow">
            <tr><xsl:for-each select="XFields"><td><xsl:value-of select="."/></td></xsl:for-each></tr>
          </xsl:for-each>
        </table>
        <p><xsl:value-of select="XFooter"/></p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
