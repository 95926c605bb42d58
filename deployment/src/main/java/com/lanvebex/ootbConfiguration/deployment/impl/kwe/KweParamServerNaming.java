/*
 * Registers the KweNamingExposed function table with the KWE dictionary when this library is
 * added, which makes the naming function callable.
 */
package com.lanvebex.ootbConfiguration.deployment.impl.kwe;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KweParamServerNaming extends KweAddLibraryAbstract {

	private static final Logger logger = LoggerFactory.getLogger("ParamKweTrace");
	protected final void debug(String szMessage) {
		logger.debug("KweParamServerNaming::" + szMessage);
	}

	@Override
	protected void addInternal(Object xContext) {
		debug("KweParamServerNaming::addInternal");
		IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();

		try {
			dictionary.addTypesToBuild(xContext, new Class[] { KweNamingExposed.class });
		} catch (Exception e) {
			debug("KweParamServerNaming::addInternal::throwing RuntimeException");
			// Any failure while registering is rethrown unchecked with the original exception kept
			// as the cause, so the library add does not continue silently.
			throw new RuntimeException("is not supported", e);
		}
	}

}
