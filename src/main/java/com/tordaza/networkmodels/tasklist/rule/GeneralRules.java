package com.tordaza.networkmodels.tasklist.rule;

/**
 * One general rule of an advance rule, filled by Gson.
 */
public class GeneralRules {
}
