/*
 * Carries one int type, set in the constructor and only read afterwards through getType.
 */
package com.dalbetix.utils;

public class ChangeImgEvent {
   private int type;

    public ChangeImgEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
