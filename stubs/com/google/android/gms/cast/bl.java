package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's caption style: font scale (a), background colour (b), edge type
 * (e) and edge colour (f).
 */
public class bl {
    public float fontScale = 1;
    public int backgroundColor;
    public int edgeType;
    public int edgeColor;

    public void a(float fontScale) {
        this.fontScale = fontScale;
    }

    public void b(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void e(int edgeType) {
        this.edgeType = edgeType;
    }

    public void f(int edgeColor) {
        this.edgeColor = edgeColor;
    }
}
