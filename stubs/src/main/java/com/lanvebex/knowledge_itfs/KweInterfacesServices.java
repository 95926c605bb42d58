// Stand-in for the knowledge engine's service access.
package com.lanvebex.knowledge_itfs;

public class KweInterfacesServices {

	private static final KweValueFactory VALUE_FACTORY = new KweValueFactory();
	private static final KweDictionary DICTIONARY = new KweDictionary();

	public static KweValueFactory getKweValueFactory() {
		return VALUE_FACTORY;
	}

	public static KweDictionary getKweDictionary() {
		return DICTIONARY;
	}
}
