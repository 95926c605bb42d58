package com.lanvebex.ootbConfiguration.ewsparameters.impl;

import com.lanvebex.ootbConfiguration.ewsparameters.itf.IEWSParameter;
import com.lanvebex.plmparam.itf.IParamAccessor;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class allows the administrator to choose whether or not design studies
 * can be created in the context of a 3dEW workspace.
 * 
 */
public class EWSParameterCreateDesignStudy implements IEWSParameter, IParamAccessor {

    private static final String CLASS_NAME = "EWSParameterCreateDesignStudy";

    /**
     * Order matters: index 0 is read and written as the expression value "true", and index 1 as
     * "false".
     */
    private static final String[] POSSIBLE_VALUES = {
            "EnableWorkspaceAllowCreateDesignStudy",
            "DisableWorkspaceAllowCreateDesignStudy" };

    private static final String EXPRESSION_NAME = "EWSCreate_DesignStudy";
    
    private static final Logger logger = LoggerFactory.getLogger("EWSParameterization");

    protected final void debug(String message) {
        logger.debug("EWSParameterCreateDesignStudy::"+message);
    }

    /**
     * Accepts only the key "EWSParameter_WorkspaceAllowCreateDesignStudy". Any other key, or null,
     * is logged and yields null.
     */
    @Override
	@SuppressWarnings("unchecked")
    public String getValue(Context matrixContext, String key)
    {
        try {
            if( !key.equals( "EWSParameter_WorkspaceAllowCreateDesignStudy")) {
                throw new MatrixException("Parameter value " + key + " is not valid");
            }

            return getValue(matrixContext);
        } catch (Exception exception) {
        	this.debug("getValue("+key+"): Exception caught");
            exception.printStackTrace();
            return null;
        }
    }

	
	/**
	 * This method gives the parameter name.
	 * 
	 * @return Parameter name
	 * @throws Exception
	 */
    @Override
	public String getName() throws Exception {
		return CLASS_NAME;
	}


	
	
	/**
	 * This method gives the possible values for the parameter.
	 * 
	 * @return Possible values
	 * @throws Exception
	 */
    @Override
	public String[] getPossibleValues() throws Exception {
		return POSSIBLE_VALUES;
	}

	/**
	 * This method sets the value of the parameter in the database.
	 * 
	 * @param matrixContext
	 *            Matrix context (admin context)
	 * @param value
	 *            Parameter value
	 * @return Result code
	 * @throws Exception
	 */
    @Override
	public int setValue(Context matrixContext, String value) throws Exception {
		return setAccess_CreateEWS_DesignStudy(matrixContext, value);
	}

	/**
	 * This method gets the value of the parameter from the database.
	 * 
	 * @param matrixContext
	 *            Matrix context (admin context)
	 * @return Parameter value
	 * @throws Exception
	 */
    @Override
	public String getValue(Context matrixContext) throws Exception {
		
		try {
            
            if (matrixContext == null) {
            	
                throw new MatrixException("Context is null");
            }
            
            // Reads the current value of the expression. Trimming removes surrounding whitespace,
            // but the comparison below is exact and case-sensitive, so "TRUE" is rejected.
            String mqlOutputExpression = MqlUtil.mqlCommand( matrixContext, "print expression $1 select value dump", new String[]{ EXPRESSION_NAME });
            String expressionValue = mqlOutputExpression.trim();

            if ( expressionValue.equals("true")) {

                // creation of design studies is activated
                return POSSIBLE_VALUES[0];

            } else if( expressionValue.equals("false")) {

                // creation of design studies is deactivated
                return POSSIBLE_VALUES[1];
            }
            else {

                throw new MatrixException("ERROR: Unsupported expression value");
            }
        }
        catch (MatrixException matrixException) {

        	// A null context or an unsupported value ends here and returns null. Only
        	// MatrixException is caught, so other exception types reach the caller.
        	this.debug("getValue(): Exception caught");
            matrixException.printStackTrace();
        }
		return null;
	}

	/**
	 * This method checks whether a value is valid or not.
	 * 
	 * @param value
	 *            Value to be checked
	 * @return “true” if the value is valid, “false” otherwise
	 */
	private boolean isValidPossibleValue(String value) {
		// Every entry is compared, even after a match. A null value throws NullPointerException,
		// which is not a MatrixException and so passes through setAccess_CreateEWS_DesignStudy
		// uncaught.
		boolean validValue = false;
		for(int currentIndex = 0; currentIndex < POSSIBLE_VALUES.length; currentIndex++) {
			if (value.equals(POSSIBLE_VALUES[currentIndex])) {
				validValue = true;
			}
		}
		return validValue;
	}
	
	/**
	 * This method sets the right parameter value in the database.
	 * 
	 */
	private int setAccess_CreateEWS_DesignStudy(Context matrixContext, String value) {
		// set access for creating new 3dEW design study
		
		try {
            if (matrixContext == null) {

                throw new MatrixException("ERROR: Context is null");
            }
            // Validation runs before any write, so an unknown value never reaches the database.
            if(!this.isValidPossibleValue(value)) {
            	throw new MatrixException("Parameter value " + value + " is not valid");
            }

            StringBuffer mqlbuffer = new StringBuffer();

            // After validation, anything other than index 0 is index 1 and is written as "false".
            if ( value.equals(POSSIBLE_VALUES[0])) {

                // activate creation of design studies
                mqlbuffer.append("modify expression $1 value ");
                mqlbuffer.append("true");
            } else {

                // deactivate creation of design studies
                mqlbuffer.append("modify expression $1 value ");
                mqlbuffer.append("false");
            }
            // The expression name is bound as $1 rather than joined into the command text.
            MqlUtil.mqlCommand(matrixContext, mqlbuffer.toString(), new String[]{ EXPRESSION_NAME });
        } catch (MatrixException matrixException) {
        	this.debug("setAccess_CreateEWS_DesignStudy(): Exception caught");
        	matrixException.printStackTrace();
            // 4 is this class's failure code, and 0 below is the only success. Callers treat any
            // nonzero result as failure.
            return 4;
        }
		return 0;
	}

}
