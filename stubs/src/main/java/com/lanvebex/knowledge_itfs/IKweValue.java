// Stand-in for the knowledge engine's value interface.
package com.lanvebex.knowledge_itfs;

public interface IKweValue {

	String stringValue();

	boolean setStringValue(String value);

	boolean booleanValue();

	void setBooleanValue(boolean value);
}
