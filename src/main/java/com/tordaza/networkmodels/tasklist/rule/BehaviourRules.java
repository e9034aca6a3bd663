package com.tordaza.networkmodels.tasklist.rule;

/**
 * One behaviour rule of an advance rule, filled by Gson.
 */
public class BehaviourRules {
}
