package com.lanvebex.ootbConfiguration.ewsparameters.impl;

import com.lanvebex.ootbConfiguration.ewsparameters.itf.IEWSParameter;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class allows the administrator to choose whether or not a 3dEW workspace
 * can be created with an owner.
 * 
 */
public class EWSParameterCreateWithOwner implements IEWSParameter {

    private static final String CLASS_NAME = "EWSParameterCreateWithOwner";

    /**
     * Index 0 stands for the expression value "true" and index 1 for "false". Reading and writing
     * both rely on this order.
     */
    private static final String[] POSSIBLE_VALUES = {
            "EnableCreateWorkspaceWithOwner",
            "DisableCreateWorkspaceWithOwner" };

    private static final String EXPRESSION_NAME = "EWSCreate_Owner";

    private static final Logger logger = LoggerFactory.getLogger("EWSParameterization");

    protected final void debug(String message) {
        logger.debug("EWSParameterCreateWithOwner::" + message);
    }

	/**
	 * This method gives the parameter name.
	 * 
	 * @return Parameter name
	 * @throws Exception
	 */
	public String getName() throws Exception {
		return CLASS_NAME;
	}


	
	
	/**
	 * This method gives the possible values for the parameter.
	 * 
	 * @return Possible values
	 * @throws Exception
	 */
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
	public int setValue(Context matrixContext, String value) throws Exception {
		return setAccess_CreateEWS_Owner(matrixContext, value);		
	}

	/**
	 * This method gets the value of the parameter from the database.
	 * 
	 * @param matrixContext
	 *            Matrix context (admin context)
	 * @return Parameter value
	 * @throws Exception
	 */
	public String getValue(Context matrixContext) throws Exception {
		
		try {
            
            if (matrixContext == null) {
            	
                throw new MatrixException("Context is null");
            }
            
            // Only an exact, case-sensitive "true" or "false" after trimming is accepted. Any
            // other output is turned into an error and yields null.
            String mqlOutputExpression = MqlUtil.mqlCommand( matrixContext, "print expression $1 select value dump", new String[]{ EXPRESSION_NAME });
            String expressionValue = mqlOutputExpression.trim();

            if ( expressionValue.equals("true")) {

                return POSSIBLE_VALUES[0];

            } else if( expressionValue.equals("false")) {

                return POSSIBLE_VALUES[1];
            }
            else {

                throw new MatrixException("ERROR: Unsupported expression value");
            }
        }
        catch (MatrixException matrixException) {

            // A null context or an unsupported value returns null from here. Other exception types
            // are not caught and reach the caller.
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
		// Keeps looping after a match. A null value throws NullPointerException, which passes
		// uncaught through the MatrixException handler in setAccess_CreateEWS_Owner.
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
	private int setAccess_CreateEWS_Owner(Context matrixContext, String value) {
		
		try {
            if (matrixContext == null) {

                throw new MatrixException("ERROR: Context is null");
            }
            // Rejects unknown values before any command is built, so the database only ever
            // receives "true" or "false".
            if(!this.isValidPossibleValue(value)) {
            	throw new MatrixException("Parameter value " + value + " is not valid");
            }

            StringBuffer mqlbuffer = new StringBuffer();

            // Any validated value other than index 0 is written as "false".
            if ( value.equals(POSSIBLE_VALUES[0])) {

                mqlbuffer.append("modify expression $1 value ");
                mqlbuffer.append("true");
            } else {

                mqlbuffer.append("modify expression $1 value ");
                mqlbuffer.append("false");
            }
            MqlUtil.mqlCommand(matrixContext, mqlbuffer.toString(), new String[]{ EXPRESSION_NAME });
        } catch (MatrixException matrixException) {
        	this.debug("setAccess_CreateEWS_Owner(): Exception caught");
        	matrixException.printStackTrace();
            // 4 is the failure code, and 0 below is the only success.
            return 4;
        }
		return 0;
	}
	

}
