/*
 * Pairs a list of strings with a single text value, with plain getters and setters; the list
 * reference is stored as given rather than copied.
 */
package com.taltavo.micboard;

import java.util.ArrayList;

class TextPojo {
    ArrayList<String> pojo;
    String text;

    public TextPojo(ArrayList<String> pojo, String text) {
        this.pojo = pojo;
        this.text = text;
    }

    public ArrayList<String> getPojo() {
        return pojo;
    }

    public void setPojo(ArrayList<String> pojo) {
        this.pojo = pojo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
