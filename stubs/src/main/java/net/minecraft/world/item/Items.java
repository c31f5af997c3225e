// Stand-in for the host: the items the mod uses.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = new Item(Identifier.withDefaultNamespace("air"));
    public static final Item SPLASH_POTION = new Item(Identifier.withDefaultNamespace("splash_potion"));

    private Items() {
    }
}
