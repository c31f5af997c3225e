/*
 * Drives the client through simulated keys and mouse clicks: the Tab menu for choosing a form, the
 * ability key, rendering of morphed players and orbs, and the clearing of client state at logout.
 * Results are read from the client player, the menu screen's selection, and the last captured
 * frame's vertices, name tags and drawn GUI layers.
 */
package dev.melberel.essencemorph.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melberel.essencemorph.EssenceMorph;
import dev.melberel.essencemorph.TestWorld;
import dev.melberel.essencemorph.entity.MorphEssenceEntity;
import dev.melberel.essencemorph.network.MorphNetwork;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.CameraType;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.EntityTypes;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class ClientTest extends TestWorld {
    /**
     * Raw key codes handed to keyPress and keyRelease.
     */
    private static final int TAB = 258;
    private static final int R = 82;
    private static final int RETURN = 257;
    private static final int DOWN = 264;

    private void press(int key) {
        // One tick between press and release, so the key is down during a tick.
        mc.keyPress(key);
        tick(1);
        mc.keyRelease(key);
    }

    private MorphMenuScreen openMenu() {
        tick(1);
        press(TAB);
        // The type check fails the test if Tab opened nothing or a different screen.
        return assertInstanceOf(MorphMenuScreen.class, mc.gui.screen());
    }

    private List<String> textures() {
        // Texture paths of all vertices in the last rendered frame, with duplicates removed.
        return mc.lastFrame.vertices.stream().map(v -> v.renderType.texture().getPath()).distinct().toList();
    }

    @Test
    void tabOpensTheMenuAndReturnOrALeftClickTakesTheChosenForm() throws Exception {
        unlock(EntityTypes.ZOMBIE);
        unlock(EntityTypes.PIG);
        MorphMenuScreen menu = openMenu();
        // Three items: the player's own form plus the zombie and the pig.
        assertEquals(3, menu.itemCount());
        // Down moves the selection from Yourself at index 0 to the pig at index 1, and Return
        // takes it.
        press(DOWN);
        press(RETURN);
        tickUntil(() -> mc.gui.screen() == null);
        assertNull(mc.gui.screen());
        assertEquals("minecraft:pig", EssenceMorph.current(mc.player).key());

        // The menu opens on the pig; a left click focuses "Yourself" above it, a second takes it.
        menu = openMenu();
        // Sleeps 250 ms so the clock-driven menu has settled before clicking at fixed coordinates.
        Thread.sleep(250);
        mc.mouseClick(60, 62, 0);
        assertEquals(0, menu.selectedIndex());
        mc.mouseClick(60, 62, 0);
        tickUntil(() -> mc.gui.screen() == null);
        assertNull(EssenceMorph.current(mc.player));
    }

    @Test
    void aMorphedPlayerIsDrawnAsTheMobWithNoNameTagNorArm() {
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        tick(1);
        // In third person the unmorphed player is drawn with the player texture and one name tag.
        assertTrue(textures().contains("textures/entity/player.png"));
        assertEquals(1, mc.lastFrame.nameTags.size());
        morph(EntityTypes.ZOMBIE);
        assertTrue(textures().contains("textures/entity/zombie.png"));
        assertFalse(textures().contains("textures/entity/player.png"));
        assertTrue(mc.lastFrame.nameTags.isEmpty());
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        tick(1);
        // In first person the morphed player adds no vertices to the frame.
        assertTrue(mc.lastFrame.vertices.isEmpty());
        // Samples pixel (714, 460) of the last image, which must not be the given colour value.
        assertTrue(mc.lastImage.getRGB(2 * 427 - 140, 2 * 240 - 20) != 0xFFC69C6D);
    }

    @Test
    void anOrbIsOneFullBrightQuad() {
        // Adds an orb 30 blocks along x, owned by the test player and holding a pig entry.
        level().addFreshEntity(new MorphEssenceEntity(level(), 30, 0, 0, sp().getUUID(), unlock(EntityTypes.PIG)));
        tick(1);
        List<SubmitNodeCollector.Vertex> quad = mc.lastFrame.vertices.stream()
                .filter(v -> v.renderType.texture().getPath().equals("textures/entity/morph_essence.png")).toList();
        // Four vertices with the orb texture make one quad, and each must carry the same packed
        // light value.
        assertEquals(4, quad.size());
        assertTrue(quad.stream().allMatch(v -> v.light == 0xF000F0));
    }

    @Test
    void loggingOutClearsTheUnlockState() {
        unlock(EntityTypes.PIG);
        tick(1);
        // Disconnecting, with no tick afterward, must already leave the client unlock list empty.
        mc.disconnect();
        assertTrue(ClientMorphState.unlocks().entries().isEmpty());
    }

    @Test
    void theMenuOpensOnTheFormClosesWithoutSendingAndFollowsSyncs() throws Exception {
        unlock(EntityTypes.PIG);
        morph(EntityTypes.ZOMBIE);
        MorphMenuScreen menu = openMenu();
        // The menu opens with the current form, the zombie, selected.
        assertEquals("minecraft:zombie", menu.selectedEntry().key());
        menu.select(1);
        // A bee unlocked while the menu is open syncs in within two ticks, giving four items, and
        // the selection still points at the pig.
        unlock(EntityTypes.BEE);
        tick(2);
        assertEquals(4, menu.itemCount());
        assertEquals("minecraft:pig", menu.selectedEntry().key());
        // Closing with Tab does not take the selected pig, so the form stays zombie.
        press(TAB);
        tickUntil(() -> mc.gui.screen() == null);
        assertEquals("minecraft:zombie", EssenceMorph.current(mc.player).key());

        menu = openMenu();
        menu.select(1);
        // A right click at (300, 100) also closes the menu without sending a request.
        mc.mouseClick(300, 100, 1);
        tickUntil(() -> mc.gui.screen() == null);
        assertNull(mc.gui.screen());
        assertEquals("minecraft:zombie", EssenceMorph.current(mc.player).key());

        menu = openMenu();
        menu.select(0);
        // Return on index 0, Yourself, unmorphs the player.
        press(RETURN);
        tickUntil(() -> mc.gui.screen() == null);
        assertNull(EssenceMorph.current(mc.player));
    }

    @Test
    void theAbilityKeySendsOnlyWhileMorphed() {
        // Replaces the server handler with a counter so the test can see whether a UseAbility
        // payload arrived; the finally block puts the real handler back for later tests.
        PayloadRegistrar.Entry<MorphNetwork.UseAbility> entry = PayloadRegistrar.entry(MorphNetwork.UseAbility.TYPE);
        IPayloadHandler<MorphNetwork.UseAbility> handler = entry.serverHandler;
        AtomicInteger received = new AtomicInteger();
        entry.serverHandler = (payload, context) -> received.incrementAndGet();
        try {
            press(R);
            tick(1);
            // Unmorphed, pressing R sends nothing.
            assertEquals(0, received.get());
            morph(EntityTypes.BLAZE);
            press(R);
            tick(1);
            assertEquals(1, received.get());
        } finally {
            entry.serverHandler = handler;
        }
    }

    @Test
    void theTabListAndChatAreHiddenWhileTheMenuIsOpen() {
        tick(1);
        // Without the menu both chat and the tab list are drawn; with the menu open no layers are
        // drawn at all.
        assertTrue(mc.gui.drawnLayers.containsAll(List.of(VanillaGuiLayers.CHAT, VanillaGuiLayers.TAB_LIST)));
        openMenu();
        tick(1);
        assertTrue(mc.gui.drawnLayers.isEmpty());
    }
}
