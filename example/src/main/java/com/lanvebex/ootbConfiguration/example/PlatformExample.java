/*
 * Runs one plugin call from the command line. It connects a Context to the database file, loads
 * the plugin class by name and casts it to the interface the verb needs. init and deploy go
 * through IOtbParameter, eval through the knowledge dictionary after the plugin library is added,
 * check as a transition control and get as a parameter accessor. Results, and for init and deploy
 * every argument afterwards, are printed to standard output. Too few arguments or an unknown verb
 * prints the usage text and exits with status 2.
 */
package com.lanvebex.ootbConfiguration.example;

import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.plmparam.itf.IParamAccessor;
import com.matrixone.vplm.teamengineeringparameter.itf.ITeamEngineeringTransitionControls;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * Plays the platform's side of each call over the stand-in database named by the first argument.
 */
public final class PlatformExample {

	private static final String USAGE = "usage: DATABASE_FILE\n"
			+ "  init|deploy CLASS [-p PARAMETER_ID] [-c NAME=VALUE]... [-a NAME=VALUE]... [-x NAME=true|false]...\n"
			+ "  eval LIBRARY_CLASS FUNCTION [IN_VALUE]...\n"
			+ "  check CLASS OBJECT_ID\n"
			+ "  get CLASS NAME";

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println(USAGE);
			System.exit(2);
		}
		Context context = new Context(args[0]);
		// The class is instantiated before the verb is looked at, so every verb needs a loadable
		// class with a no-argument constructor.
		Object plugin = Class.forName(args[2]).getDeclaredConstructor().newInstance();
		switch (args[1]) {
		case "init":
		case "deploy": {
			OtbParameterArgs parameterArgs = parseParameterArgs(Arrays.copyOfRange(args, 3, args.length));
			IOtbParameter parameter = (IOtbParameter) plugin;
			int returnCode = "init".equals(args[1]) ? parameter.initParameter(context, parameterArgs)
					: parameter.deployParameter(context, parameterArgs);
			System.out.println("return code " + returnCode);
			// Printing after the call shows what init or deploy wrote back, for example
			// "PrefixArg=ASM checked=false".
			for (String name : parameterArgs.getArgumentsNames()) {
				System.out.println(name + "=" + parameterArgs.getArgument(name) + " checked=" + parameterArgs.isChecked(name));
			}
			break;
		}
		case "eval": {
			((KweAddLibraryAbstract) plugin).add(context);
			// Insertion order keeps the out values printed in the order the function stored them.
			Map<String, String> outValues = new LinkedHashMap<>();
			IKweValue result = KweInterfacesServices.getKweDictionary().evaluate(context, args[3], outValues,
					Arrays.copyOfRange(args, 4, args.length));
			outValues.forEach((name, value) -> System.out.println(name + "=" + value));
			if (result != null) {
				System.out.println("returned " + result.stringValue());
			}
			break;
		}
		case "check":
			System.out.println(((ITeamEngineeringTransitionControls) plugin).runTransitionControl(context, new String[] { args[3] }));
			break;
		case "get":
			System.out.println(((IParamAccessor) plugin).getValue(context, args[3]));
			break;
		default:
			System.err.println(USAGE);
			System.exit(2);
		}
	}

	/** -p PARAMETER_ID, -c NAME=VALUE (constant), -a NAME=VALUE (argument), -x NAME=true|false (check box). */
	static OtbParameterArgs parseParameterArgs(String[] options) {
		OtbParameterArgs parameterArgs = new OtbParameterArgs();
		// Options are read in pairs, and a trailing option without a value is ignored.
		for (int i = 0; i + 1 < options.length; i += 2) {
			String option = options[i];
			String value = options[i + 1];
			int equals = value.indexOf('=');
			// Splits at the first '=', so "a=b=c" gives name "a" and text "b=c". Without '=', the
			// whole value is the name and the text is empty. -p uses the whole value unsplit.
			String name = equals < 0 ? value : value.substring(0, equals);
			String text = equals < 0 ? "" : value.substring(equals + 1);
			switch (option) {
			case "-p":
				parameterArgs.setParameterID(value);
				break;
			case "-c":
				parameterArgs.setConstant(name, text);
				break;
			case "-a":
				parameterArgs.setArgument(name, text);
				break;
			case "-x":
				// Boolean.parseBoolean gives true only for "true", ignoring case, so any other
				// text leaves the box unchecked.
				parameterArgs.setChecked(name, Boolean.parseBoolean(text));
				break;
			default:
				throw new IllegalArgumentException("Unknown option " + option + "\n" + USAGE);
			}
		}
		return parameterArgs;
	}
}
