/*
 * Bridges a parameter framework to a SpecParameterItf implementation chosen at run time from the
 * class name in the "className" constant. initParameter reads that implementation's current value,
 * then checks or clears the argument's checkbox when the value equals the "valueChecked" or
 * "valueUnchecked" constant. deployParameter maps the checkbox state back to one of those
 * constants and writes it through setValue. Each call creates its own instance by reflection, so
 * nothing carries over between calls, and every failure, thrown or returned, ends as S_ERROR.
 */
package com.lanvebex.ootbConfiguration.specparameters.impl;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;
import com.lanvebex.ootbConfiguration.specparameters.itf.SpecParameterItf;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SpecManagementParameter implements IOtbParameter {
	private static final String	CLASS_NAME				= "className";
	private static final String VALUE_CHECKED			= "valueChecked";
	private static final String VALUE_UNCHECKED	    	= "valueUnchecked";
	private static final String DEFAULT_ARGUMENT   		= "Argument";

	private static final Logger logger = LoggerFactory.getLogger("SPECParameterization");

	protected final void debug(String msg) { logger.debug( "SpecManagementParameter::" + msg);}

	
	/**
	 * Falls back to "Argument" when no names exist or the first is null or blank; e.g. names {" ",
	 * "X"} gives "Argument", not "X".
	 */
	private String getArgumentName(IOtbParameterArgs args){
		String[] names = args.getArgumentsNames();
		if(names.length>0){
			if(names[0]!=null && !"".equals(names[0].trim())){
				return names[0];
			}
		}
		return DEFAULT_ARGUMENT;
	}
	
	@Override
	public int initParameter(Context context, IOtbParameterArgs args) throws MatrixException {
		try{
			// An unknown class name, a failed no-arg construction or a class that is not a
			// SpecParameterItf throws and ends in the catch below.
			Class<?> clazz = Class.forName(args.getConstant(CLASS_NAME));
			SpecParameterItf impl = (SpecParameterItf)clazz.newInstance();
			if( impl == null) return S_ERROR;

			String val = impl.getValue(context);
			if(val == null) return S_ERROR;

			// A value equal to neither constant falls through to S_ERROR with the checkbox left as
			// it was.
			if(args.getConstant(VALUE_CHECKED).equals(val)){
				int ret = args.setChecked(getArgumentName(args),true);
				if(ret==0) return S_OK;
				return S_ERROR;
			} else if(args.getConstant(VALUE_UNCHECKED).equals(val)){
				int ret = args.setChecked(getArgumentName(args),false);
				if(ret==0) return S_OK;
				return S_ERROR;
			}

			return S_ERROR;

		}
		catch(Exception e){
			debug("initParameter ("+getArgumentName(args)+"): Exception caught");
			e.printStackTrace();
		}

		return S_ERROR;
	}

	@Override
	public int deployParameter(Context context, IOtbParameterArgs args) throws MatrixException {
		try{
			String value = null;
			Class<?> clazz = Class.forName(args.getConstant(CLASS_NAME));
			SpecParameterItf impl = (SpecParameterItf)clazz.newInstance();
			if( impl == null) return S_ERROR;

			if(args.isChecked(getArgumentName(args))) {
				value = args.getConstant(VALUE_CHECKED);
			} else {
				value = args.getConstant(VALUE_UNCHECKED);
			}

			if(value==null) return S_ERROR;

			// setValue must return 0 for success; the -1 and -2 codes of the SpecParameterItf
			// classes here both become S_ERROR.
			int ret = impl.setValue(context, value);
			if(ret==0) return S_OK;
			return S_ERROR;
		}
		catch(Exception e){
			debug("deployParameter ("+getArgumentName(args)+"): Exception caught");
			e.printStackTrace();
		}

		return S_ERROR;
	}

}
