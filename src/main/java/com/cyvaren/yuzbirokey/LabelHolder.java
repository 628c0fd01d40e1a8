/*
 * Holds a settable label; active has no setter here, so isActive returns false.
 */
package com.cyvaren.yuzbirokey;

public class LabelHolder {
    private String label;
    private boolean active;

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isActive() {
        return active;
    }

    public String getLabel() {

        return label;
    }
}
