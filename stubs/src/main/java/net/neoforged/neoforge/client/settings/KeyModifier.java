// Stand-in for the host: a modifier key a mapping may need.
package net.neoforged.neoforge.client.settings;

public enum KeyModifier {
    NONE, CONTROL, SHIFT, ALT
}
