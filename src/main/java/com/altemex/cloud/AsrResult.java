/*
 * Immutable text and finality of one answer, as parseResult builds from server messages.
 */
package com.altemex.cloud;

/**
 * One parsed recognition answer.
 */
public class AsrResult {

    public final String text;
    public final boolean isFinal;

    public AsrResult(String text, boolean isFinal) {
        this.text = text;
        this.isFinal = isFinal;
    }
}
