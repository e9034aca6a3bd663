package com.zennotix.rngooglepay;

public final class R {
    private R() {
    }
}
