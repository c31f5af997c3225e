/*
 * Holds the client's copy of the unlocked forms. Package code replaces it or resets it to EMPTY,
 * and other code only reads it.
 */
package dev.melberel.essencemorph.client;

import dev.melberel.essencemorph.morph.MorphUnlocks;

public final class ClientMorphState {
    private static MorphUnlocks unlocks = MorphUnlocks.EMPTY;

    private ClientMorphState() {
    }

    public static MorphUnlocks unlocks() {
        return unlocks;
    }

    static void set(MorphUnlocks value) {
        unlocks = value;
    }

    static void clear() {
        unlocks = MorphUnlocks.EMPTY;
    }
}
