package com.taltavo.micboard;

/**
 * One entry of the text style strip: the preview text and whether it is the selected style.
 */
class SymbolOption {

    String text;
    boolean checked;

    public SymbolOption(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
