/*
 * Holds two mutable strings, pojo and text, which the constructor sets together and the getters
 * and setters read or replace.
 */
package com.taltavo.micboard;

class ArtPojo {

    String pojo; String text;
    public ArtPojo(String pojo, String text) {
        this.pojo = pojo;
        this.text = text;
    }

    public String getPojo() {
        return pojo;
    }

    public void setPojo(String pojo) {
        this.pojo = pojo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
