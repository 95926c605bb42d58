/*
 * Implements the RetrieveNamingParametersWithSeparator function declared in KweNamingExposed. It
 * passes the modeling type name to ObjectAutonamingFormat in "EKLcalling" mode, then resets the
 * mode to "directCall". It copies the five returned strings into the output arguments and returns
 * a boolean success flag.
 */
package com.lanvebex.ootbConfiguration.deployment.impl.kwe;

import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.lanvebex.ootbConfiguration.deployment.impl.ObjectAutonamingFormat;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KweNamingFunctionAdapter extends KweSignatureMethodAdapter implements IKweSignatureMethod{

	/**
	 * Uses the same "ParamKweTrace" logger category as KweParamServerNaming, so both trace
	 * together.
	 */
	private final Logger logger = LoggerFactory.getLogger("ParamKweTrace");

	protected final void debug(String szMessage) {
		logger.debug("KweNamingFunctionAdapter::" + szMessage);
	}

	@Override
	protected IKweValue executeInternal(Object xContext, IKweValue[] xIn) throws KweEvaluationException {
		Context context = (Context) xContext;
		// Starts as true; a null retrieval or any rejected output write turns it false.
		IKweValue result = KweInterfacesServices.getKweValueFactory().createBoolean(context, true);
		
		ObjectAutonamingFormat objAutonamingFormatScript = new ObjectAutonamingFormat();

		//Retrieve Parameters from the named Format
		debug("Calling RetrieveNamingParameters");
		
		objAutonamingFormatScript.setRetrieveParamsMode("EKLcalling");

		String[] namingParameters = objAutonamingFormatScript.RetrieveNamingParameters(context, xIn[0].stringValue());
		objAutonamingFormatScript.setRetrieveParamsMode("directCall");
		// No values could be retrieved: no output argument is written and false is returned.
		if (namingParameters == null) {
			result.setBooleanValue(false);
			return result;
		}

		// Copy the five retrieved values into the output arguments
		for (int i = 0; i < 5; i++) {
			// Output i+1 receives value i, e.g. i=0 fills NamingTypePrefix and i=4 fills
			// AbbreviatedBaseTypeName. A rejected write does not stop the loop, so the later
			// outputs are still written. The retrieved array must hold at least five entries.
			if (!xIn[i + 1].setStringValue(namingParameters[i])) {
				result.setBooleanValue(false);
			}
		}

		debug("KweNamingFunctionAdapter::returning " + result.booleanValue());
		return result;
	}

}
