/*
 * Implements the described function: it fetches a delivery rule parameter through
 * EWSParameterDeliverWithHighMaturity and hands it back through the caller's first argument rather
 * than the return value.
 */
package com.lanvebex.ootbConfiguration.ewsparamkwe.impl;

import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.lanvebex.ootbConfiguration.ewsparameters.impl.EWSParameterDeliverWithHighMaturity;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KweEWSFunctionAdapter extends KweSignatureMethodAdapter implements IKweSignatureMethod
{
	
	private final Logger logger = LoggerFactory.getLogger("ParamKweEWSTrace");
	
	protected final void debug(String inMSG)
    {
		logger.debug("KweEWSFunctionAdapter::"+inMSG);
    }
	
	@Override
	protected IKweValue executeInternal(Object context, IKweValue[] params) throws KweEvaluationException
	{
		// The cast is unchecked, so a context that is not a Context raises ClassCastException
		// here.
		Context _context = (Context) context;
		//Writes the delivery rule parameter value into the output argument
		EWSParameterDeliverWithHighMaturity retrieveParameter = new EWSParameterDeliverWithHighMaturity();
		debug("Calling retrieveEWSDeliverHighMaturityParameter");
		String retValue = retrieveParameter.retrieveEWSDeliverHighMaturityParameter(_context);
		// params[0] matches the single Out argument declared in KweEWSExposed; an empty params
		// array would throw ArrayIndexOutOfBoundsException here.
		params[0].setStringValue(retValue);
		// Returning null fits the VoidType return declared for this function.
		return null;
	}

}
