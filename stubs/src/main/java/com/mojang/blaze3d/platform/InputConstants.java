// Stand-in for the host: keys, by SDL scancode, with their translation names.
package com.mojang.blaze3d.platform;

import java.util.Map;

public final class InputConstants {
    private static final Map<Integer, String> NAMES = Map.of(40, "enter", 41, "escape", 43, "tab", 44, "space",
            79, "right", 80, "left", 81, "down", 82, "up");

    private InputConstants() {
    }

    public record Key(int value) {
        public String getName() {
            String name = value >= 4 && value <= 29 ? String.valueOf((char) ('a' + value - 4)) : NAMES.getOrDefault(value, "unknown");
            return "key.keyboard." + name;
        }
    }
}
