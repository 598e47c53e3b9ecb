<?xml version="1.0" encoding="UTF-8"?>
<!-- Log Viewer report as XSL-FO for FOP: title, subtitle, device, a table of the records, footer. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:param name="versionParam"/>
  <xsl:template match="/logReport">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="29.7cm" page-height="21cm" margin="1cm">
          <fo:region-body margin-bottom="1cm"/>
          <fo:region-after extent="0.8cm"/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:static-content flow-name="xsl-region-after">
          <fo:block font-size="7pt"><xsl:value-of select="XFooter"/></fo:block>
        </fo:static-content>
        <fo:flow flow-name="xsl-region-body" font-size="7pt">
          <fo:block font-size="14pt" font-weight="bold"><xsl:value-of select="XTitle"/></fo:block>
          <fo:block font-size="11pt"><xsl:value-of select="XSubtitle"/></fo:block>
          <fo:block space-after="4pt"><xsl:value-of select="XFbInfo/XFbName"/>&#160;<xsl:value-of select="XFbInfo/XFbIP"/>&#160;<xsl:value-of select="XFbInfo/XSerialNo"/></fo:block>
          <fo:table table-layout="fixed" width="100%" border="0.5pt solid black">
            <fo:table-header>
              <fo:table-row font-weight="bold">
                <xsl:for-each select="XLogTable/XHeaderRow/XHeaders">
                  <fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
                </xsl:for-each>
              </fo:table-row>
            </fo:table-header>
            <fo:table-body>
              <xsl:for-each select="XLogTable/XDataRow">
                <fo:table-row>
                  <xsl:for-each select="XFields">
                    <fo:table-cell border="0.5pt solid black"><fo:block wrap-option="wrap"><xsl:value-of select="."/></fo:block></fo:table-cell>
                  </xsl:for-each>
                </fo:table-row>
              </xsl:for-each>
            </fo:table-body>
          </fo:table>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
