// Stand-in for the knowledge engine's function interface.
package com.lanvebex.knowledge_itfs;

public interface IKweSignatureMethod {

	IKweValue execute(Object context, IKweValue[] arguments) throws KweEvaluationException;
}
