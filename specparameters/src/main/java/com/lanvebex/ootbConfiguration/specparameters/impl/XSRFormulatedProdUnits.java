/*
 * Parameter handler that keeps one setting, for parameter id "FormulaBOMUnits", in the database
 * expression named XSRFormulaBOMUnits. initParameter copies the expression's value into the
 * "Argument" argument. deployParameter reads that argument back and writes it into the expression,
 * creating the expression first when it is absent. Other parameter ids are ignored. Both methods
 * return S_OK whenever they return normally, so failures surface only as MatrixException from the
 * MqlUtil calls.
 */
package com.lanvebex.ootbConfiguration.specparameters.impl;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XSRFormulatedProdUnits implements IOtbParameter {

	public static final int S_OK											= 0;
	public static final int S_ERROR											= -1;
	public static final String FBOM_EXPRESSION								= "XSRFormulaBOMUnits";
	public static final String FP_BOMUnits									= "FormulaBOMUnits";

	private static final Logger logger = LoggerFactory.getLogger("SPECParameterization");
	protected static final void debug(String msg) { logger.debug( "XSRFormulatedProdUnits::" + msg);}

	public int initParameter(Context context, IOtbParameterArgs arg) throws MatrixException {
		String parameterID = arg.getParameterID();
		// Only the FormulaBOMUnits id loads the expression; any other id leaves the argument
		// unchanged.
		if (XSRFormulatedProdUnits.FP_BOMUnits.equals(parameterID)){
			arg.setArgument("Argument",getFormulaBOMAdminPreferences(context));
		}
		return S_OK;
	}


	public int deployParameter(Context context, IOtbParameterArgs arg) throws MatrixException {
		String parameterID = arg.getParameterID();
		String argument = arg.getArgument("Argument");
		// The argument is written as read, with no check against a list of allowed values.
		processUserSelectedOption(context,parameterID,argument);                                            
		return S_OK;
	}
	private static void processUserSelectedOption(Context context, String key, String value ) throws  MatrixException {
		debug("" + key + "  " +value);
		// A switch on a String throws NullPointerException for a null key, so a null parameter id
		// fails here.
		switch (key){
		case FP_BOMUnits:
			storeUserSelectedOption(context,FP_BOMUnits,value);
			break;
		default:
			break;
		}
	}


	private static String getFormulaBOMAdminPreferences(Context context) throws MatrixException{
		return MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[]{FBOM_EXPRESSION});
	}


	public String getFBOMAdminPreferences(Context context) throws MatrixException{
		return getFormulaBOMAdminPreferences(context);
	}


	private static void storeUserSelectedOption(Context context ,String key , String value) throws  MatrixException { 
		// Ensures the expression exists before its value is set; the returned flag is not used.
		createExpression(context);
		MqlUtil.mqlCommand(context, "modify expression $1 value $2", new String[]{FBOM_EXPRESSION,value});
	}

	// Returns true when the expression had to be created
	private static boolean createExpression(Context context) throws MatrixException 
	{
		debug("XSRFormulaBOMUnits");
		boolean result = false;
		String expressionList = MqlUtil.mqlCommand(context, "list expression $1", new String[]{FBOM_EXPRESSION});
		debug("" + expressionList);
		// An empty or null listing is taken to mean no expression by that name exists.
		if(expressionList == null || expressionList.isEmpty()){
			result = true;
			MqlUtil.mqlCommand(context, "add expression $1", new String[]{FBOM_EXPRESSION});
			expressionList = MqlUtil.mqlCommand(context, "list expression $1", new String[]{FBOM_EXPRESSION});
		}
		return result;
	}
}
