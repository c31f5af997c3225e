// Stand-in for the host: when a key mapping may react.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    public boolean isActive() {
        return switch (this) {
            case UNIVERSAL -> true;
            case GUI -> Minecraft.getInstance().gui.screen() != null;
            case IN_GAME -> Minecraft.getInstance().gui.screen() == null;
        };
    }
}
