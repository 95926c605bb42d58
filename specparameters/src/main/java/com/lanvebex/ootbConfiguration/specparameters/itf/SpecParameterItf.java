package com.lanvebex.ootbConfiguration.specparameters.itf;

import matrix.db.Context;

/**
 * Values are read and written per Context as strings. setValue reports an unknown parameter or a
 * disallowed value through its return code, not an exception, so callers must check it.
 */
public interface SpecParameterItf
{
	
	/**
	 * return name of the parameter
	 */
	public String getName() throws Exception;
	
	
	/**
	 * Return the list of possible values. <br>
	 * Empty array if the parameter has not value a priori (boolean or date)
	 */
	public String[] getPossibleValues()  throws Exception;
	
	
	/**
	 * Set parameter value for a given context. 
	 * value is:
	 *   TRUE/FALSE for boolean
	 * A Date for date (comparison is using date comparison and not String)
	 * Any of getPossibleValues() 
	 * 
	 * @return 0 is ok, -1 if parameter does not exist, -2 if parameter is not one of possible values
	 * 
	 */
	public int setValue(Context context, String value) throws Exception;
	
	
	/**
	 * Return parameter value for a given context
	 * @param context Context
	 * @return actual value
	 */
	public String getValue(Context context) throws Exception;
	
}
