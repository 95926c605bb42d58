/*
 * When addInternal runs, it registers the KweEWSExposed class with the shared dictionary obtained
 * from KweInterfacesServices.
 */
package com.lanvebex.ootbConfiguration.ewsparamkwe.impl;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KweEWSFunctionAddLibrary extends KweAddLibraryAbstract
{
    private static final Logger         logger = LoggerFactory.getLogger("ParamKweEWSTrace");

	protected final void debug(String inMSG)
	{
	    logger.debug("KweEWSFunctionAddLibrary::"+inMSG);
	}
	
	@Override
	protected void addInternal(final Object context)
	{
		debug("KweEWSFunctionAddLibrary::addInternal");
		final IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
		try
		{
			dictionary.addTypesToBuild(context, new Class[] {KweEWSExposed.class});
		}
		catch (final Exception ex)
		{
			debug("KweEWSFunctionAddLibrary::addInternal::throwing RuntimeException");
			// Any failure from addTypesToBuild is rethrown as an unchecked exception that keeps
			// the original as its cause, since addInternal declares no checked exceptions.
			throw new RuntimeException("is not supported", ex);
		}
	}

}
