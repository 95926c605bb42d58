/*
 * Exposes one enable/disable setting backed by two trigger parameter objects of type "eService
 * Trigger Program Parameters", revision "autoGenerateRGRReportPDF". getValue derives the setting
 * only from the engineering trigger's current state: Inactive means DisableSpecTemplate, Active
 * means EnableSpecTemplate, and an absent trigger counts as disabled. setValue compares the
 * request with that reading, then demotes or promotes whichever of the two triggers exist.
 * SpecTemplateObsoleteCheck calls getValue to decide whether to skip its check.
 */
package com.lanvebex.ootbConfiguration.specparameters.impl;

import com.lanvebex.ootbConfiguration.specparameters.itf.SpecParameterItf;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.framework.ui.UIUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parameter enabling or disabling the specification template by promoting or
 * demoting the PDF report generation triggers.
 */

public class SpecTemplateOptional implements SpecParameterItf {

	private static final String	CLASS_NAME				= "SpecTemplateOptional";
	private static final String TRIGGER_TYPE			= "eService Trigger Program Parameters";
	private static final String TRIGGER_REV				= "autoGenerateRGRReportPDF";

	private static final String ENG_TRIGGER_NAME		= "TypeAllLifecycleTransactionEvent";
	private static final String SPEC_TRIGGER_NAME		= "XSRAutoGeneratePdfTransactionAction";

	/**
	 * Arguments are trigger type, name, revision and a selectable such as "current" or "exists".
	 */
	private static final String MQL_EXPR_SELECTABLE		= "print bus $1 $2 $3 select $4 dump";
	/**
	 * Order matters: index 0 is the disabled value and index 1 the enabled one, and both getValue
	 * and setTemplate_Optional use these indexes.
	 */
	private static final String[] POSSIBLE_VALUES   	= {"DisableSpecTemplate", "EnableSpecTemplate"};


	private static final Logger logger = LoggerFactory.getLogger("SPECParameterization");

	protected final void debug(String msg) { logger.debug( "SpecTemplateOptional::" + msg);}

	@Override
	public String getName() throws Exception { return CLASS_NAME; }
	@Override
	public String[] getPossibleValues() throws Exception { return POSSIBLE_VALUES; }
	@Override
	public int setValue(Context context, String value) throws Exception { return setTemplate_Optional(context, value); }

	@Override
	public String getValue(Context context) throws Exception {
		try{
			// Thrown here and caught below, so a null context yields null instead of an exception.
			if(context==null) throw new MatrixException("Context is null");

			if(doesTriggerExist(context, ENG_TRIGGER_NAME)) {
				String templateTriggerState =  getInfo(context, ENG_TRIGGER_NAME, "current");
				// Any state other than Inactive or Active throws and likewise ends in null, which
				// setTemplate_Optional turns into -1.
				if(templateTriggerState.equals("Inactive")) return POSSIBLE_VALUES[0];
				else if(templateTriggerState.equals("Active")) return POSSIBLE_VALUES[1];
				else {
					throw new MatrixException("ERROR: Unsupported state value");
				}
			}
			// A missing engineering trigger reads as disabled even when the spec trigger exists.
			return POSSIBLE_VALUES[0];
		}
		catch(MatrixException e){
			debug("getValue(): Exception caught");
			e.printStackTrace();
		}

		return null;
	}
	private boolean isValidPossibleValue(String value){

		boolean possibleValueAllowed = false;

		for(int i=0; i< POSSIBLE_VALUES.length; i++) {
			// A null value throws NullPointerException here, which the MatrixException catch in
			// setTemplate_Optional does not handle.
			if(value.equals(POSSIBLE_VALUES[i])) {
				possibleValueAllowed = true;
			}
		}
		return possibleValueAllowed;

	}
	private String getInfo(Context context, String triggerName, String attribute) throws FrameworkException {

		String status = MqlUtil.mqlCommand(context, MQL_EXPR_SELECTABLE , new String[]{TRIGGER_TYPE, triggerName, TRIGGER_REV, attribute});
		// Trimming removes surrounding whitespace so the exact equals checks against "Active" and
		// "Inactive" can match.
		status = status.trim();
		return status;
	}

	private boolean doesTriggerExist(Context context, String triggerName) throws FrameworkException {
		String triggerExists = getInfo(context, triggerName, "exists");
		// Any non-blank output other than "true", ignoring case, parses as false.
		if (UIUtil.isNotNullAndNotEmpty(triggerExists)) {
			return Boolean.parseBoolean(triggerExists);
		}
		return false;
	}
	private void promoteTrigger(Context context, String triggerName) throws Exception
	{
		String mqlCommand = "promote bus $1 $2 $3";
		try{
			MqlUtil.mqlCommand(context, mqlCommand, new String[]{TRIGGER_TYPE, triggerName, TRIGGER_REV});
		}
		catch(Exception e){
			debug("setTemplate_Optional(): Exception caught while demoting ENG trigger");
			throw new Exception(e);
		}
	}
	private void demoteTrigger(Context context, String triggerName) throws Exception
	{
		String mqlCommand = "demote bus $1 $2 $3";
		try{
			MqlUtil.mqlCommand(context, mqlCommand, new String[]{TRIGGER_TYPE, triggerName, TRIGGER_REV});
		}
		catch(Exception e){
			debug("setTemplate_Optional(): Exception caught while demoting ENG trigger");
			e.printStackTrace();
			throw new Exception(e);
		}
	}
	/**
	 * Returns -2 for a value outside POSSIBLE_VALUES and -1 for a null context or an ENG trigger in
	 * another state. Exceptions rethrown by promoteTrigger/demoteTrigger are not MatrixException,
	 * so they propagate from here.
	 */
	private int setTemplate_Optional(Context context, String value) throws Exception{

		try{
			if(context==null) throw new MatrixException("ERROR: Context is null");

			if(!isValidPossibleValue(value)) throw new MatrixException("Parameter value "+value+" is not valid");

			/**
			 * Get status of Engineering Trigger
			 */
			boolean engTriggerExists = doesTriggerExist(context, ENG_TRIGGER_NAME);
			// Existence and the current setting are read before any change; each branch changes
			// the engineering trigger first, so if that call throws, the spec trigger is left as
			// it was.
			boolean specTriggerExists = doesTriggerExist(context, SPEC_TRIGGER_NAME);
			String currTriggerValue = getValue(context);
			if(currTriggerValue == null) throw new MatrixException("ERROR: Unsupported state value");
			// Changes happen only on a real switch; e.g. requesting DisableSpecTemplate while the
			// engineering trigger is Active demotes each existing trigger once, while requesting
			// it when already Inactive touches nothing.
			if(value.equals(POSSIBLE_VALUES[0]) && currTriggerValue.equals(POSSIBLE_VALUES[1])) {
				// demote the trigger
				if(engTriggerExists)
					demoteTrigger(context, ENG_TRIGGER_NAME);
				if(specTriggerExists)
					demoteTrigger(context, SPEC_TRIGGER_NAME);
			} else if(value.equals(POSSIBLE_VALUES[1]) && currTriggerValue.equals(POSSIBLE_VALUES[0])) {
				// promote the trigger
				if(engTriggerExists)
					promoteTrigger(context, ENG_TRIGGER_NAME);
				if(specTriggerExists)
					promoteTrigger(context, SPEC_TRIGGER_NAME);
			}
		}
		catch(MatrixException me){
			debug("setTemplate_Optional(): Exception caught");
			me.printStackTrace();
			return value != null && isValidPossibleValue(value) ? -1 : -2;
		}

		// Also returned when the requested value already matches and no trigger is touched.
		return 0;
	}
}
