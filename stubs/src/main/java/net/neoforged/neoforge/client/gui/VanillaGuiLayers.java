// Stand-in for the host: the names of the vanilla HUD layers, in drawing order.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");
    public static final Identifier TAB_LIST = Identifier.withDefaultNamespace("tab_list");
    /**
     * Only chat and tab list; the host lists every vanilla layer.
     */
    public static final List<Identifier> ALL = List.of(CHAT, TAB_LIST);

    private VanillaGuiLayers() {
    }
}
