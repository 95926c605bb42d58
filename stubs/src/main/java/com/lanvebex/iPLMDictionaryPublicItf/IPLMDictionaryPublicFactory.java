// Stand-in for the platform's dictionary factory. Its dictionary reads the database's entries
// dictionary|KIND|NAME|package=P and dictionary|KIND|NAME|PROPERTY=VALUE, KIND being class,
// relation or interface.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;

public class IPLMDictionaryPublicFactory {

	public IPLMDictionaryPublicItf getDictionary() {
		return new IPLMDictionaryPublicItf() {
			@Override
			public IPLMDictionaryPublicEntityItf getClass(Context context, String name, boolean b) {
				return entity(context, "class", name);
			}

			@Override
			public IPLMDictionaryPublicEntityItf getRelationClass(Context context, String name, boolean b) {
				return entity(context, "relation", name);
			}

			@Override
			public IPLMDictionaryPublicEntityItf getInterface(Context context, String name, boolean b) {
				return entity(context, "interface", name);
			}
		};
	}

	private static IPLMDictionaryPublicEntityItf entity(Context context, String kind, String name) {
		String key = "dictionary|" + kind + "|" + name;
		if (!context.holds(key)) {
			return null;
		}
		return (ctx, property, b, values) -> {
			values.add(0, ctx.get(key + "|package"));
			return ctx.get(key + "|" + property);
		};
	}
}
