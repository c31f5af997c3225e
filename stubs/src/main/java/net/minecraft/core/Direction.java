// Stand-in for the host: the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    public final int stepX;
    public final int stepY;
    public final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** The face a ray moving along the given axis (0 x, 1 y, 2 z) with the given sign enters. */
    public static Direction entered(int axis, double sign) {
        return switch (axis) {
            case 0 -> sign > 0 ? WEST : EAST;
            case 1 -> sign > 0 ? DOWN : UP;
            default -> sign > 0 ? NORTH : SOUTH;
        };
    }
}
