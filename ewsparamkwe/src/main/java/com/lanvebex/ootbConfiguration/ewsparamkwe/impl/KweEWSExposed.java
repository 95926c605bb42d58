/*
 * Describes one function: implementing class name, function name, a single String output argument,
 * and VoidType return.
 */
package com.lanvebex.ootbConfiguration.ewsparamkwe.impl;

public class KweEWSExposed 
{
    public static Object[][]  EKL_FUNCTIONS =
    {
        {		    
        KweEWSFunctionAdapter.class.getName(),
        "RetrieveEWSDeliveryRuleParameter",
        new Object[][] {{"DeliveryRuleValue", "Out", "String"}},
        "VoidType"
        }
    };
}
