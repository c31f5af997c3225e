// Stand-in for the host: why an entity is created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    /**
     * Holds only a few of the game's many spawn reasons.
     */
    NATURAL, LOAD, TRIGGERED, COMMAND
}
