package com.lanvebex.ootbConfiguration.ewsparameters.impl;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;
import com.lanvebex.ootbConfiguration.ewsparameters.itf.IEWSParameter;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapts one deployment parameter to the IEWSParameter implementation named by the "className"
 * constant. The "valueChecked" and "valueUnchecked" constants are mapped onto the checked state of
 * a single argument. Every failure is reported as -1.
 */
public final class EWSParameterCommon implements IOtbParameter {

    private static final String CLASS_NAME = "className";
    private static final String VALUE_CHECKED = "valueChecked";
    private static final String VALUE_UNCHECKED = "valueUnchecked";
    
    private static final String DEFAULT_ARGUMENT = "Argument";
    
    private static final Logger logger = LoggerFactory.getLogger("EWSParameterization");

    protected final void debug(String message) {
        logger.debug("EWSParameterCommon::"+message);
    }
	
    
    /**
     * Uses the first argument name unless it is null or blank, and otherwise falls back to
     * "Argument". For example, {" "} or an empty array gives "Argument", and {"Opt"} gives "Opt".
     */
    private String getArgumentName(IOtbParameterArgs argumentContainer) {
    	String argumentName = DEFAULT_ARGUMENT;
    	String[] listOfArguments = argumentContainer.getArgumentsNames();
    	if(listOfArguments.length > 0 && listOfArguments[0] != null && !"".equals(listOfArguments[0].trim())) {
    		argumentName = listOfArguments[0];
    	}
    	return argumentName;
    }
    
    /**
	 * This method gives access to the parameter value in the database, and
	 * deserialize it in the "checked" variable of the argument container
	 * (IOtbParameterArgs).
	 * 
	 * @param matrixContext
	 *            Matrix context (admin context)
	 * @param argumentContainer
	 *            Container giving access to parameter arguments
	 * @return Result code
	 * @throws MatrixException
	 */

    @SuppressWarnings("unchecked")
	@Override
	public int initParameter(Context matrixContext, IOtbParameterArgs argumentContainer) throws MatrixException {
    	try {
            
    		// The named class needs a public no-argument constructor and must implement
    		// IEWSParameter. Otherwise the exception is caught below and -1 is returned.
    		String className = argumentContainer.getConstant(CLASS_NAME);
    		IEWSParameter ewsParameter =
                    (IEWSParameter)
                    (Class.forName (className).newInstance ());

            if (ewsParameter == null) {
                return S_ERROR;
            }
            
			String value = ewsParameter.getValue(matrixContext);
			if(value == null) {
				// Error trace in getValue is enough
				return S_ERROR;
			}
			// The checked value is tested first, so if both constants hold the same string the
			// argument ends up checked. A missing constant throws here and ends in the catch.
			if(argumentContainer.getConstant(VALUE_CHECKED).equals(value)) {
				if (argumentContainer.setChecked(getArgumentName(argumentContainer), true) == 0) {
		    		return S_OK;
		    	}
				return S_ERROR;
			}
			
			if(argumentContainer.getConstant(VALUE_UNCHECKED).equals(value)) {
				if (argumentContainer.setChecked(getArgumentName(argumentContainer), false) == 0) {
		    		return S_OK;
		    	}
				return S_ERROR;
			}
			
    	} catch (Exception exception) {
    		this.debug("initParameter ("+getArgumentName(argumentContainer)+"): Exception caught");
            exception.printStackTrace();
            return S_ERROR;
    	}
    	// A stored value that matches neither constant leaves the argument untouched and counts as
    	// a failure.
    	return S_ERROR;
	}


	/**
	 * This method takes the checked variable of the argument container
	 * (IOtbParameterArgs) and updates the corresponding value in the
	 * database.
	 * 
	 * @param matrixContext
	 *            Matrix context (admin context)
	 * @param argumentContainer
	 *            Container giving access to parameter arguments
	 * @return Result code
	 * @throws MatrixException
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int deployParameter(Context matrixContext, IOtbParameterArgs argumentContainer) throws MatrixException {
		try {
			
    		String className = argumentContainer.getConstant(CLASS_NAME);
    		IEWSParameter ewsParameter =
                    (IEWSParameter)
                    (Class.forName (className).newInstance ());

            if (ewsParameter == null) {
                return S_ERROR;
            }
			
            // check if the parameter is "checked"
    		String parameterValue = null;
    		if(argumentContainer.isChecked(getArgumentName(argumentContainer))) {
    			parameterValue = argumentContainer.getConstant(VALUE_CHECKED);
    		} else {
    			parameterValue = argumentContainer.getConstant(VALUE_UNCHECKED);
    		}
    		
    		// A missing constant stops here, before anything is written.
    		if(parameterValue == null) {
				return S_ERROR;
			}
    		
    		// Only 0 counts as success. Any other code from setValue, such as 4, becomes -1.
    		if(ewsParameter.setValue(matrixContext, parameterValue) == 0) {
				   return S_OK;
				 }
				return S_ERROR;
			
		
    		
		}  catch (Exception exception) {
			this.debug("deployParameter ("+getArgumentName(argumentContainer)+"): Exception caught");
            exception.printStackTrace();
            return S_ERROR;
    	}
	}

}
