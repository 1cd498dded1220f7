package com.jalvivik.ok.gp.utils;

/**
 * Stand-in for the interactive-ad SDK's error.
 */
public class Error {
    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
