package com.tordaza.networkmodels.tasklist.segment;

/**
 * The rage-tap segment of a task condition, filled by Gson.
 */
public class RageSegment {
}
