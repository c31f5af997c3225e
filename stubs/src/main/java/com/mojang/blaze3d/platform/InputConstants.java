// Stand-in for the host: keys, by GLFW key code, with their translation names.
package com.mojang.blaze3d.platform;

import java.util.Map;

/**
 * Only letter keys and the keys in the map get a name here; any other code gives
 * key.keyboard.unknown.
 */
public final class InputConstants {
    public static final int KEY_SPACE = 32;
    public static final int KEY_R = 82;
    public static final int KEY_S = 83;
    public static final int KEY_W = 87;
    public static final int KEY_RETURN = 257;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_TAB = 258;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_DOWN = 264;
    public static final int KEY_UP = 265;
    public static final int KEY_NUMPADENTER = 335;
    public static final int MOUSE_BUTTON_LEFT = 0;
    private static final Map<Integer, String> NAMES = Map.of(KEY_RETURN, "enter", KEY_ESCAPE, "escape", KEY_TAB, "tab",
            KEY_SPACE, "space", KEY_RIGHT, "right", KEY_LEFT, "left", KEY_DOWN, "down", KEY_UP, "up");

    private InputConstants() {
    }

    public record Key(int value) {
        public String getName() {
            String name = value >= 65 && value <= 90 ? String.valueOf((char) ('a' + value - 65)) : NAMES.getOrDefault(value, "unknown");
            return "key.keyboard." + name;
        }
    }
}
