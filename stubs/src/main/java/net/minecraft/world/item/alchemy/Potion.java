// Stand-in for the host: a potion, named by its id.
package net.minecraft.world.item.alchemy;

public record Potion(String name) {
}
