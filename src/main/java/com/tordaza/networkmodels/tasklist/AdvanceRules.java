/*
 * A read-only rule model that Gson fills by reflection, since it has no constructor arguments and
 * no setters. It holds three flags, two rule lists, a rule type and a numeric id.
 */
package com.tordaza.networkmodels.tasklist;

import com.google.gson.annotations.SerializedName;
import com.tordaza.networkmodels.tasklist.rule.BehaviourRules;
import com.tordaza.networkmodels.tasklist.rule.GeneralRules;

import java.util.List;

public class AdvanceRules {

    /**
     * The JSON keys use an "is" prefix (isFunnel, isValid, isCheckEntryPoint), but the fields do
     * not. Any key missing from the JSON leaves its boolean false.
     */
    @SerializedName("isFunnel")
    private boolean funnel;
    @SerializedName("isValid")
    private boolean valid;
    @SerializedName("isCheckEntryPoint")
    private boolean checkEntryPoint;
    /**
     * Either list is null when its key is absent, so callers must check before iterating.
     */
    @SerializedName("generalRules")
    private List<GeneralRules> generalRules;
    /**
     * The JSON key is the singular behaviourRule, while the field and its getter are plural.
     */
    @SerializedName("behaviourRule")
    private List<BehaviourRules> behaviourRules;
    @SerializedName("ruleType")
    private String ruleType;
    /**
     * Read through getRuleId; it stays 0 when the JSON has no rId.
     */
    @SerializedName("rId")
    private int rId;

    public List<BehaviourRules> getBehaviourRules() {
        return behaviourRules;
    }

    public List<GeneralRules> getGeneralRules() {
        return generalRules;
    }

    public int getRuleId() {
        return rId;
    }

    public String getRuleType() {
        return ruleType;
    }

    public boolean isCheckEntryPoint() {
        return checkEntryPoint;
    }

    public boolean isFunnel() {
        return funnel;
    }

    public boolean isValid() {
        return valid;
    }
}
