// Stand-in for the host: entity poses.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, SLEEPING, CROUCHING, SWIMMING, DYING
}
