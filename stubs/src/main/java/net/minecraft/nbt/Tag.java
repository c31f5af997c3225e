// Stand-in for the host: a node of NBT data.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag copy();
}
