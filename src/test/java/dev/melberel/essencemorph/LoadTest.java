/*
 * Checks that loading registers what the rest of the code uses: the orb entity type, three player
 * attachments, three payloads with handlers on the expected side, two key mappings and their
 * category, a log-in subscriber, and the config values.
 */
package dev.melberel.essencemorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melberel.essencemorph.client.ClientMorphState;
import dev.melberel.essencemorph.client.EssenceMorphClient;
import dev.melberel.essencemorph.morph.MorphEntry;
import dev.melberel.essencemorph.morph.MorphUnlocks;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadTest extends TestWorld {
    @Test
    void loadsRegistriesPayloadsKeysSubscribersAndConfig() throws Exception {
        assertTrue(BuiltInRegistries.ENTITY_TYPE.getOptional(EssenceMorph.id("morph_essence")).isPresent());
        for (String attachment : List.of("unlocks", "current", "morphed_health")) {
            assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.getOptional(EssenceMorph.id(attachment)).isPresent(), attachment);
        }
        assertNotNull(PayloadRegistrar.PAYLOADS.get(EssenceMorph.id("request_morph")).serverHandler);
        assertNotNull(PayloadRegistrar.PAYLOADS.get(EssenceMorph.id("use_ability")).serverHandler);
        assertNotNull(PayloadRegistrar.PAYLOADS.get(EssenceMorph.id("sync_unlocks")).clientHandler);
        assertTrue(mc.options.keyMappings.containsAll(List.of(EssenceMorphClient.OPEN_MENU, EssenceMorphClient.USE_ABILITY)));
        assertTrue(mc.options.categories.contains(EssenceMorphClient.CATEGORY));

        // A log-in event reaches MorphEvents, which sends the unlocks to the client.
        sp().setData(EssenceMorph.UNLOCKS, new MorphUnlocks(List.of(
                new MorphEntry(Identifier.withDefaultNamespace("pig"), "", "", new CompoundTag()))));
        // The event is posted by hand rather than through a relog, so the pig reaches the client
        // only through what the bus subscribers do with it.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp()));
        tick(1);
        assertTrue(ClientMorphState.unlocks().contains("minecraft:pig"));

        // The stored cap of 9999 reads back as 1024.0, so the value written to the file is not the
        // value used.
        open("maxHealthCap = 9999\ncopyAttackDamage = false\n");
        assertEquals(1024.0, Config.MAX_HEALTH_CAP.get());
        assertFalse(Config.COPY_ATTACK.getAsBoolean());
    }
}
