/*
 * Number format of kind 4 with a name, a code, a locale and a standard flag. clear() resets all of
 * these.
 */
package app.chart;

public class CustomFormat extends BaseValue
{
	public String formatName;
	public String formatCode;
	public String localeCode;
	public boolean standard = false;

	@Override
	public int getKind()
	{
		return 4;
	}

	public void setStandard(boolean value) 
	{
		this.standard = value;
	}

	/**
	 * Returns -1 when the format is standard or has a name or code. Otherwise a null label gives
	 * 0, a label made only of '#', '.' and '0' gives 0, and any other character gives -1. Example:
	 * "#0.00" gives 0 and "0%" gives -1.
	 */
	@Override
	public int getSize()
	{
		if ((standard) || (this.formatName != null) || (this.formatCode != null))
        {
            return -1;
        }
        else
        {
            String label = getLabel();
			if (label == null) {return 0;}

			//check if the label is made up of only #0. chars
            for (int i=(label.length()-1); i>-1; i--)
            {
                char ch = label.charAt(i);
                if ((ch != '#') && (ch != '.') && (ch != '0'))
                {
                    return -1;
                }
            }

            return 0;
        }
	}

	public void setFormatCode(String value)
	{
		this.formatCode = value;
	}
	
	@Override
	public void clear()
	{
		super.clear();
		this.formatCode = null;		
		this.formatName = null;
		this.localeCode = null;
		this.standard = false;
	}
	
	public void setFormatName(String value)
	{
		this.formatName = value;
	}
	
	public void setLocaleCode(String value)
	{
		this.localeCode = value;
	}
	
    public String getFormatCode() {
       return this.formatCode;
    }
    
	public String getFormatName() {
       return this.formatName;
    }
    
    public boolean isStandard() { 
        return this.standard;
    }
    
	public String getLocaleCode() {
       return this.localeCode;
    }
}
