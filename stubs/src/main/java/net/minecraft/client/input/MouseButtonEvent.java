// Stand-in for the host: a mouse click given to a screen; button 1 is the left one.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
