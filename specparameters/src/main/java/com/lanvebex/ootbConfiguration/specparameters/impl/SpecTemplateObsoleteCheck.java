/*
 * Transition check that returns 1 when the object's specification uses a report template in the
 * Obsolete state, and 0 otherwise. It skips the check when SpecTemplateOptional reports templates
 * disabled. It then runs two MqlUtil print commands, one from the object id to the specification's
 * id and one from that specification to its template's current state. Any exception yields 0.
 */
package com.lanvebex.ootbConfiguration.specparameters.impl;

import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.vplm.teamengineeringparameter.itf.ITeamEngineeringTransitionControls;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SpecTemplateObsoleteCheck implements ITeamEngineeringTransitionControls {

	private static final String SPEC_REL = "to[Specification Report].from.id";
	private static final String TEMPLATE_STATE_FROM_SPEC ="from[Related Report Template].to.current";
	private static final String MQL_EXPR			= "print bus $1 select $2 dump";
	private static final String TEMPLATE_STATE_OBSOLETE ="Obsolete"; 
	private static final XLogger _log = XLoggerFactory.getXLogger(SpecTemplateObsoleteCheck.class);
	@Override
	public int runTransitionControl(Context context, String[] args) throws Exception {

		try {
			// An empty args array throws here and, through the catch, returns 0.
			String pid = args[0];
			if(isSpecTemplateOptional(context)) return 0;
			if (!isNotNullAndEmpty(pid)) {
				return 0;
			}
			_log.debug("Inside checkTemplateObsolescence Pid:" + pid);
			String specObjectId = MqlUtil.mqlCommand(context, MQL_EXPR, new String[]{pid, SPEC_REL});
			// A missing specification returns 1, unlike a missing object id, which returns 0.
			if (!isNotNullAndEmpty(specObjectId)) {
				return 1;
			} 

			String specTemplateRevisionState = MqlUtil.mqlCommand(context, MQL_EXPR,
					new String[]{specObjectId, TEMPLATE_STATE_FROM_SPEC});
			// Match ignores case, so "OBSOLETE" also returns 1; a blank state returns 0.
			if(!isNotNullAndEmpty(specTemplateRevisionState) || 
					!specTemplateRevisionState.equalsIgnoreCase(TEMPLATE_STATE_OBSOLETE))
				return 0;

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	private boolean isSpecTemplateOptional(Context context) throws Exception  {

		SpecTemplateOptional config = new SpecTemplateOptional();
		String value = config.getValue(context);
		if("DisableSpecTemplate".equalsIgnoreCase(value)) {
			return true;
		}
		return false;
	}
	private boolean isNotNullAndEmpty(String val) {
		// The literal text "null", in any case, counts as empty too.
		if (val == null || val.trim().length() == 0 || "null".equalsIgnoreCase(val)) {
			return false;
		}
		return true;
	}


}
