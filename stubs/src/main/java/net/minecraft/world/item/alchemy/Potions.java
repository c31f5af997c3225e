// Stand-in for the host: the potions the mod uses.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Potions {
    /**
     * Holds no effects; Minecraft's harming potion gives instant damage.
     */
    public static final Holder<Potion> HARMING = new Holder.Reference<>(
            ResourceKey.create(Registries.<Potion>key("potion"), Identifier.withDefaultNamespace("harming")), new Potion("harming"));

    private Potions() {
    }
}
