package com.lanvebex.ootbConfiguration.deployment.impl;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;

import matrix.db.Context;
import matrix.db.MQLCommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class ParameterDeploymentImplBase {

	private static Logger logger = LoggerFactory.getLogger("OOTBConfiguration"); //$NON-NLS-1$

	protected final void debug(final String message) {
		logger.debug(getClass().getSimpleName() + " - " + message); //$NON-NLS-1$
	}

	public ParameterDeploymentImplBase() {
		debug("constructor"); //$NON-NLS-1$
	}

	/**
	 * Returns the first argument name, or defaultName when there are none or the first is null.
	 */
	protected final String getMonoArgumentName(IOtbParameterArgs params, final String defaultName) {
		final String[] args = params.getArgumentsNames();
		if (args.length > 0 && args[0] != null) {
			return args[0];
		}
		return defaultName;
	}

	/**
	 * Execute the MQL Command using the Context.
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param mql
	 *            a <code>String</code> object.
	 * @param args
	 *            array of <code>String</code> object.
	 * 
	 * @return the trimmed command result, or null on failure
	 */
	protected String executeMQL(Context context, String mql, String... args) {
		if (context != null && mql != null) {
			try {
				final MQLCommand mqlCommand = new MQLCommand();
				// Commands on the same Context are serialized across threads that share it.
				synchronized (context) {
					mqlCommand.executeCommand(context, mql, args);
				}
				return mqlCommand.getResult().trim();
			} catch (final Exception ex) {
				return null;
			}
		}
		return null;
	}

}
