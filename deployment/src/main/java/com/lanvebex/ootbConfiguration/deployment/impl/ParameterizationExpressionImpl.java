/*
 * Reads and writes the value of a database expression whose name comes from the "expression"
 * constant. initParameter fetches the value through GetValue and puts it in the first argument: as
 * a checkbox state when both valueChecked and valueUnchecked constants exist, otherwise as plain
 * text. deployParameter goes the other way, turning the checkbox state back into one of those two
 * constants, or taking the argument text, and writing it with SetValue. Both entry points store
 * the name in expressionID before calling GetValue or SetValue, which read only that field.
 */
package com.lanvebex.ootbConfiguration.deployment.impl;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ParameterizationExpressionImpl extends ParameterDeploymentImplBase implements IOtbParameter
{
	private static final String VALUE_CHECKED = "valueChecked";
	private static final String VALUE_UNCHECKED = "valueUnchecked";
	private static final String DEFAULT_ARGUMENT = "Argument";
	private static final String CST_EXPRESSION = "expression";
	/**
	 * Empty until initParameter or deployParameter copies the expression constant into it, so
	 * GetValue and SetValue must run after one of them.
	 */
	private String expressionID = "";
	
	/**
	 * Accessor method for expression object
	 * @return
	 */
    protected String getExpressionID() {
        return this.expressionID;
    }

    /**
     * Mutator method for expression object
     * @param expressionID
     */
    protected void setExpressionID(String expressionID) {
        this.expressionID = expressionID;
    }
    
	/**
	 * Get the argument name that holds the value most of times. The first defined is taken as the default name.
	 * @param p_args
	 * @return
	 */
    private String getArgumentName(final IOtbParameterArgs p_args) {
        final String[] args = p_args.getArgumentsNames();
        // Falls back to "Argument" when there are no argument names or the first is blank;
        // otherwise the first declared name wins.
        if (args.length <= 0 || args[0] == null || "".equals(args[0].trim())) {
            return DEFAULT_ARGUMENT;
        }
        return args[0];
    }
    
    /**
	 * isCheckBox to get checkboxes
	 * @param p_args
	 * @return
	 */
    private boolean isCheckbox(final IOtbParameterArgs p_args) {
    	// Checkbox mode needs both constant names, matched case-sensitively; with only one present
    	// the parameter is handled as plain text.
    	boolean checked = false, unchecked = false;
    	final String[] constNames = p_args.getConstantsNames();
        if (constNames == null) {
            return false;
        }
        for (final String cn : constNames) {
            if (VALUE_CHECKED.equals(cn)) {
                checked = true;
            }
            else if (VALUE_UNCHECKED.equals(cn)) {
                unchecked = true;
            }
        }
        return checked && unchecked;
    }
    
	/**
	 * Get Expression value
	 * @param context
	 * @return
	 */
	public String GetValue(Context context)
	{
		// The value is queried only after the existence check passes; a missing expression yields
		// null, which initParameter turns into S_ERROR.
		if(checkExpressionExistence(context, getExpressionID()) != 0){
			debug("GetValue::"+expressionID+" is not there");
			return null;
		}		

		String expressionValue = "";
		String exprMql = "print expression $1 select value dump";
	

		expressionValue = executeMQL(context, exprMql, getExpressionID());
		
        if (null != expressionValue) {
            // Trimmed so the exact equals checks against the checkbox constants in initParameter
            // match even with surrounding whitespace in the MQL output.
            return expressionValue.trim();
        }
        return null;
	}
	
	/**
	 * Set the value in Expression
	 * @param context
	 * @param value the value to be set
	 * @return
	 * @throws Exception
	 */
	public int SetValue(final Context context, final String value) throws Exception
	{
        debug("ParameterizationExpressionImpl::SetValue " + value + " for " + getExpressionID());

		// A missing expression returns -1 before any modify command is sent.
		if(checkExpressionExistence(context, getExpressionID()) != 0){
			debug("SetValue::"+expressionID+" is not there");
			return -1;
		}		

		
		try
		{
			// A null MQL result means the modification failed and gives -1.
			String expressionMod = executeMQL(context, "modify expression $1 value $2;",expressionID, value);
			if (null != expressionMod)
			{
				debug("SetValue::Expression "+expressionID+" succesfully modified with "+value);
			}
			else
			{				
				debug("SetValue::Problem "+expressionID+" modification failed with "+value);
				return -1;
			} 
		}
		catch(Exception e)
		{
			// Any exception from the modify also returns -1.
			e.printStackTrace();			
			return -1;
		}
		return 0;
	}
	
	/** 
	 * Initialize Parameter
	 */
	@Override
	public int initParameter(final Context context, final IOtbParameterArgs p_args) throws MatrixException
	{
	    debug("ParameterizationExpressionImpl::initParameter::");
		// Stays S_ERROR unless a setChecked or setArgument call returns 0.
		int returnedValue = S_ERROR;
		try
		{
			// Verify the expression constant
			if(null == p_args.getConstant(CST_EXPRESSION) || "".equals(p_args.getConstant(CST_EXPRESSION))){
				debug("ParameterizationExpressionImpl::"+CST_EXPRESSION+" constant not defined in XML");
				return returnedValue;
			}
			else{
				setExpressionID(p_args.getConstant(CST_EXPRESSION));
			}
            // Get existing value
            final String sVal = GetValue(context);
            // Value is there ??
            if (sVal == null) {
                return returnedValue;
            }
            //for CheckBox
            if (isCheckbox(p_args)) {
                // Example: with valueChecked "TRUE" and valueUnchecked "FALSE", a stored "TRUE"
                // sets the box checked; a stored "MAYBE" matches neither, so nothing is set and
                // S_ERROR is returned.
                if (p_args.getConstant(VALUE_CHECKED).equals(sVal)) {
                    if (p_args.setChecked(getArgumentName(p_args), true) == 0) {
                        returnedValue = S_OK;
                    }
                }
                else if (p_args.getConstant(VALUE_UNCHECKED).equals(sVal)) {
                    if (p_args.setChecked(getArgumentName(p_args), false) == 0) {
                        returnedValue = S_OK;
                    }
                }
            }
            // Other cases
            else if (p_args.setArgument(getArgumentName(p_args), sVal) == 0) {
                returnedValue = S_OK;
            }
           
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return returnedValue;
		
		
		
	}
	
	/** 
	 * Deploy Parameter
	 */
	@Override
	public int deployParameter(final Context context, final IOtbParameterArgs p_args) throws MatrixException
	{
		int returnedValue = S_ERROR;

		try
		{
			// Get the value to set as per Reference XML
			String valueToSet = null;

			// In checkbox mode the box state selects which constant is written; a missing constant
			// or argument leaves valueToSet null and returns S_ERROR.
			if (isCheckbox(p_args)) {
	            if (p_args.isChecked(getArgumentName(p_args))) {
	                valueToSet = p_args.getConstant(VALUE_CHECKED);
	            }
	            else {
	                valueToSet = p_args.getConstant(VALUE_UNCHECKED);
	            }
	        }
			else {
				valueToSet = p_args.getArgument(getArgumentName(p_args));
			}
			
			if (valueToSet == null) {
				return returnedValue;
			}	

			// Get Expression from Reference XML
			if(null == p_args.getConstant(CST_EXPRESSION) || "".equals(p_args.getConstant(CST_EXPRESSION))){
				debug("ParameterizationExpressionImpl::"+CST_EXPRESSION+" constant not defined in XML");
				return returnedValue;
			}
			else{
				setExpressionID(p_args.getConstant(CST_EXPRESSION));
			}			

			debug("ParameterizationExpressionImpl::deployParameter::Setting " + valueToSet +" for "+getExpressionID());
			
			// Any non-zero result from SetValue, whether a missing expression, a null MQL result
			// or an exception, keeps the result at S_ERROR.
			int iRet = SetValue(context,valueToSet);
			
			if (iRet != 0)
			{
				return returnedValue;
			}
			
		    returnedValue = S_OK;
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return returnedValue;

	}	
	
			
	
	//Expression existence
	private int checkExpressionExistence(Context _context, String expressionName){

		debug("checkExpressionExistence::Inside");
		String listExpressionQuery = "list expression $1";
		// Returns -1 only when the list query gives null or empty text; any other output returns
		// 0.
		String expression = executeMQL(_context, listExpressionQuery,expressionName);

		if(null != expression && !"".equals(expression)){
			if(expression.equals(expressionName)){
				debug("checkExpressionExistence::Expression is available :: "+expressionName);
				return 0;
			}
		}else{
			debug("checkExpressionExistence::Problem, "+expressionName+" Expression is not in DB !");
			return -1;
		}
		return 0;
	}
	
	
}
