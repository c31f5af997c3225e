// Stand-in for the host: who moves an entity.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER
}
