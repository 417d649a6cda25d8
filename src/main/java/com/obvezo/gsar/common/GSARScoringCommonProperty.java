/*
 * Property keys shared by the GSAR scoring node's metadata and ASL generation: the name pattern
 * key, plus the rule-criterion and basket-check keys in a plain and a smartScore variant.
 */
package com.obvezo.gsar.common;

/**
 * Hold common constant information for GSAR scoring's(metadata and asl) node
 * properties
 */
public class GSARScoringCommonProperty {
    public final static String SCORING_NAMEPATTERN = "scoring.namePattern";
    public final static String SCORING_RuleCriterion = "gsarScore.assocRuleCriterion";
    public final static String SCORING_assocCheckBasket = "gsarScore.assocCheckBasket";
    public final static String SCORING_smartScore_RuleCriterion = "gsarScore.smartScore.assocRuleCriterion";
    public final static String SCORING_smartScore_assocCheckBasket = "gsarScore.smartScore.assocCheckBasket";

    /**
     * Three fixed strings, each equal to its own field name, grouped apart from the property keys
     * above.
     */
    public static class NamePattern {
        public final static String association_prediction = "association_prediction";
        public final static String association_confidence = "association_confidence";
        public final static String association_ruleid = "association_ruleid";
    }
}
