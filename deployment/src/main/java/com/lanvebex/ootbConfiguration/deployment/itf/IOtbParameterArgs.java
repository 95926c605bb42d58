package com.lanvebex.ootbConfiguration.deployment.itf;

/**
 * Arguments and checkbox states can be read and set, but constants can only be read, as this
 * interface has no setter for them.
 */
public interface IOtbParameterArgs {

	/** Standard constant to retrieve the 'okay' return code. */
	public final static int S_OK = 0;

	/** Standard constant to retrieve the 'error' return code. */
	public final static int S_ERROR = -1;	

	String getDomainID();

	String getParameterID();


	// *********** Arguments
	String[] getArgumentsNames();


	String getArgument(String argName);

	/**
	 * Get the checkbox state for a checkbox defined in parameterXml
	 * 
	 * @param checkboxName check box name
	 */
	boolean isChecked(String checkboxName);


	int setArgument(String argName, String argValue);

	int setChecked(String argName, boolean checked);

	// ********** Constants
	String[] getConstantsNames();

	String getConstant(String argName);

}
