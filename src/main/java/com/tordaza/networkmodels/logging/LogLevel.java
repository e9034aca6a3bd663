package com.tordaza.networkmodels.logging;

/*Log Level Enumaration*/
public enum LogLevel {
    /**
     * Constants run from least to most severe, so reordering them changes ordinal() and
     * compareTo().
     */
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
