package com.jallelor.sdk.config;

/**
 * A formula that ShapeChain cannot evaluate: bad syntax, an unknown name or operator, or a
 * function given the wrong number of arguments.
 */
public class EvaluationException extends RuntimeException {
    public EvaluationException(String message) {
        super(message);
    }
}
