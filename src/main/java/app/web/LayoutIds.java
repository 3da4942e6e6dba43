package app.web;

public final class LayoutIds {
    // Android resource id
    public static final int layoutId;

    static {
        layoutId = 2130903046;
    }
}
