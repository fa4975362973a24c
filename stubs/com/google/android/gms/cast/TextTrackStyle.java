package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's caption style: font scale, background colour, edge type and edge
 * colour.
 */
public class TextTrackStyle {
    public float fontScale = 1;
    public int backgroundColor;
    public int edgeType;
    public int edgeColor;

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setEdgeType(int edgeType) {
        this.edgeType = edgeType;
    }

    public void setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
    }
}
