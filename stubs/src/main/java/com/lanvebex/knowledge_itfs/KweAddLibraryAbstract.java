// Stand-in for the knowledge engine's library base class.
package com.lanvebex.knowledge_itfs;

public abstract class KweAddLibraryAbstract {

	public void add(Object context) {
		addInternal(context);
	}

	protected abstract void addInternal(Object context);
}
