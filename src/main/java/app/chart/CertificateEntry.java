/*
 * Holds an alias and an entry type given at construction, plus a detail field the constructor
 * leaves unset.
 */
package app.chart;

import java.security.cert.X509Certificate;

public class CertificateEntry
{
	public CertDetail detail;
	public String alias;
	public Segent entryType;
	
	public CertificateEntry(X509Certificate cert, String alias, Segent entryType, boolean assertChain)
	{
		this.alias = alias;
		this.entryType = entryType;
	}
	
	public CertDetail getDetail()
	{
		return this.detail;
	}
	
	public String getAlias()
	{
		return this.alias;
	}
	
	public Segent getEntryType()
	{
		return this.entryType;
	}
}
