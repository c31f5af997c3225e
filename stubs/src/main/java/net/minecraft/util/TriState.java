// Stand-in for the host: a yes, no or default answer.
package net.minecraft.util;

public enum TriState {
    TRUE, FALSE, DEFAULT
}
