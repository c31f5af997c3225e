// Stand-in for the host: a fluid, named by its id.
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;

public record Fluid(Identifier id) {
    public static final Fluid WATER = new Fluid(Identifier.withDefaultNamespace("water"));
}
