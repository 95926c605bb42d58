// Stand-in for the knowledge engine's value factory, with the values it makes.
package com.lanvebex.knowledge_itfs;

public class KweValueFactory {

	public IKweValue createBoolean(Object context, boolean value) {
		return new Value("Boolean", String.valueOf(value));
	}

	public IKweValue create(Object context, String type) {
		return new Value(type, null);
	}

	/** A value of one type; only a String value takes a string. */
	private static final class Value implements IKweValue {
		private final String type;
		private String value;

		Value(String type, String value) {
			this.type = type;
			this.value = value;
		}

		@Override
		public String stringValue() {
			return value;
		}

		@Override
		public boolean setStringValue(String value) {
			if (!"String".equals(type)) {
				return false;
			}
			this.value = value;
			return true;
		}

		@Override
		public boolean booleanValue() {
			return Boolean.parseBoolean(value);
		}

		@Override
		public void setBooleanValue(boolean value) {
			this.value = String.valueOf(value);
		}
	}
}
