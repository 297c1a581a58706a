<?xml version="1.0" encoding="UTF-8"?>
<!-- Identity copy of an AAR's res/values/values.xml, except that the attrs named in $names
     lose their definition (format, enum/flag values): inside a declare-styleable they become a
     plain reference, at top level they are dropped. Another library keeps the one definition. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="names"/>
  <xsl:variable name="list" select="concat('|', $names, '|')"/>

  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>

  <xsl:template match="declare-styleable/attr[contains($list, concat('|', @name, '|'))]">
    <attr name="{@name}"/>
  </xsl:template>

  <xsl:template match="resources/attr[contains($list, concat('|', @name, '|'))]"/>
</xsl:stylesheet>
