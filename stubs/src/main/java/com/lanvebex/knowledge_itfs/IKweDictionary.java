// Stand-in for the knowledge engine's dictionary interface.
package com.lanvebex.knowledge_itfs;

public interface IKweDictionary {

	/** Registers the functions listed in each class's public static EKL_FUNCTIONS table. */
	void addTypesToBuild(Object context, Class[] types) throws KweEvaluationException;
}
