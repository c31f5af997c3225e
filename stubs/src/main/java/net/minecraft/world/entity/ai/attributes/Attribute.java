// Stand-in for the host: an attribute with a default and a range.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(double defaultValue, double min, double max) {
    public double sanitizeValue(double value) {
        return Math.max(min, Math.min(max, value));
    }
}
