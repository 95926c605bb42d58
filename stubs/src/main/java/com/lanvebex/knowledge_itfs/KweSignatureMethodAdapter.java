// Stand-in for the knowledge engine's function base class.
package com.lanvebex.knowledge_itfs;

public abstract class KweSignatureMethodAdapter implements IKweSignatureMethod {

	@Override
	public IKweValue execute(Object context, IKweValue[] arguments) throws KweEvaluationException {
		return executeInternal(context, arguments);
	}

	protected abstract IKweValue executeInternal(Object context, IKweValue[] arguments) throws KweEvaluationException;
}
