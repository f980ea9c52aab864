/*
 * Stand-in for the game SDK's TranslationConfig (a sign-in, billing and social service that is not part
 * of this project): the text to translate.
 */
package com.supersdkintl.open;

public class TranslationConfig {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
