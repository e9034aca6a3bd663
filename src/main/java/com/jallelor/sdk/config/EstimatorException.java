package com.jallelor.sdk.config;

/**
 * One of the server's label formulas failed to evaluate.
 */
public class EstimatorException extends Exception {
    public EstimatorException(EvaluationException cause) {
        super(cause.getMessage(), cause);
    }
}
