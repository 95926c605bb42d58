/*
 * Declares the signature of one function for the KWE dictionary, which KweParamServerNaming
 * registers: the implementing class, the function name, the argument rows and the return type.
 */
package com.lanvebex.ootbConfiguration.deployment.impl.kwe;

public class KweNamingExposed {

    public static Object[][] EKL_FUNCTIONS = { 
            {   KweNamingFunctionAdapter.class.getName(),
                    "RetrieveNamingParametersWithSeparator",
                    new Object[][] { 
                               { "ModelingTypeName","In", "String" }
                            ,  { "NamingTypePrefix","Out", "String" }
                            ,  { "SiteAffix","Out", "String" }
                            ,  { "NamingTypeSuffix","Out", "String" }
                            ,  { "Separator","Out", "String" }
                            ,  { "AbbreviatedBaseTypeName","Out", "String" }
                    },
                    "VoidType" } };

}
