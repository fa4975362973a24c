/*
 * Holds integer resource IDs for the three CardView styles as constants.
 */
package android.support.v7.cardview;

public final class R$style {
    public static final int CardView_Dark = 0x7f0b00b0;
    public static final int CardView_Light = 0x7f0b00b1;
    public static final int CardView = 0x7f0b00af;
}
