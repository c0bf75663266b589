/*
 * Wraps an int kind fixed at construction; the three constants give 0, 1 and 2, but the
 * constructor accepts any value.
 */
package com.ralnolor.home.model.holder;

public class KindCode {
    public static final int KIND_FIRST = 0;
    public static final int KIND_SECOND = 1;
    public static final int KIND_THIRD = 2;
    private int kind;

    public KindCode(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }
}
