/*
 * Stand-in for the game SDK's TranslationResult (a sign-in, billing and social service that is not part
 * of this project): a translated text.
 */
package com.supersdkintl.open;

public class TranslationResult {
    private final String text;

    TranslationResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
