/*
 * Maps a stored font-size index to one of three font size values, and names the key under which
 * that index is kept.
 */
package com.ralnolor.home.font;

public class FontSize {
    public static final String FONT_SIZE_KEY    = "font_size_index";
    public static final int    FONT_SIZE_SMALL  = 20;
    public static final int    FONT_SIZE_MEDIUM = 22;
    public static final int    FONT_SIZE_LARGE  = 24;

    public static int toFontSize(int fontSizeIndex) {
        int fontSize;
        switch (fontSizeIndex) {
            case 0:
                fontSize = FONT_SIZE_SMALL;
                break;
            case 1:
                fontSize = FONT_SIZE_MEDIUM;
                break;
            case 2:
                fontSize = FONT_SIZE_LARGE;
                break;
            // Any index outside 0 to 2, including negatives, falls back to the small size; for
            // example 5 gives 20.
            default:
                fontSize = FONT_SIZE_SMALL;
                break;
        }
        return fontSize;
    }

}
