// Stand-in for the host: NeoForge's own attributes.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class NeoForgeMod {
    public static final Holder<Attribute> SWIM_SPEED = Attributes.register(Identifier.fromNamespaceAndPath("neoforge", "swim_speed"), 1, 0, 1024);
    /**
     * This stub makes it numeric, 0 to 1 with default 0, while NeoForge's is a boolean attribute
     * defaulting to false.
     */
    public static final Holder<Attribute> CREATIVE_FLIGHT = Attributes.register(Identifier.fromNamespaceAndPath("neoforge", "creative_flight"), 0, 0, 1);

    private NeoForgeMod() {
    }
}
