/*
 * Client-side wiring for the morph feature. It registers the two in-game keys, the unlock-sync
 * payload handler and the essence renderer, and it adds an avatar render-state modifier. For a
 * morphed player, that modifier builds the disguise mob's render state and attaches it to the
 * player's state. The RenderPlayerEvent.Pre handler then finds that data, cancels the player
 * render and submits the disguise instead, using the camera captured during level extraction.
 * Other handlers hide the name tag, the first-person arm, and the tab list or chat while the morph
 * menu is shown. Logging out clears every client cache.
 */
package dev.melberel.essencemorph.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.melberel.essencemorph.EssenceMorph;
import dev.melberel.essencemorph.morph.MorphEntry;
import dev.melberel.essencemorph.morph.MorphProfiles;
import dev.melberel.essencemorph.network.MorphNetwork;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.TriState;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.jspecify.annotations.Nullable;

@Mod(value = EssenceMorph.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = EssenceMorph.MODID, value = Dist.CLIENT)
public final class EssenceMorphClient {
    public static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(EssenceMorph.id("main"));
    public static final KeyMapping OPEN_MENU = new KeyMapping(
            "key.essencemorph.menu", InputConstants.KEY_TAB, CATEGORY);
    public static final KeyMapping USE_ABILITY = new KeyMapping(
            "key.essencemorph.ability", InputConstants.KEY_R, CATEGORY);

    static {
        // Both keys only react while in game, not while a screen has focus.
        OPEN_MENU.setKeyConflictContext(KeyConflictContext.IN_GAME);
        USE_ABILITY.setKeyConflictContext(KeyConflictContext.IN_GAME);
    }

    /**
     * Built by the render-state modifier and read back in onRenderPlayer through the DISGUISE key.
     * The entry key is kept so a later render failure can still be reported to
     * DisguiseCache.markBroken.
     */
    private record DisguiseRender(String key, EntityRenderer<?, ?> renderer, EntityRenderState state) {}

    private static final ContextKey<DisguiseRender> DISGUISE =
            new ContextKey<>(EssenceMorph.id("disguise"));
    /**
     * Replaced every frame by onExtractLevel. It stays null until the first extraction, which is
     * why onRenderPlayer has a fallback.
     */
    private static @Nullable CameraRenderState lastCamera;
    /**
     * When true, a morphed player still loses the name tag and score, but no disguise is attached,
     * so the normal player model renders.
     */
    static boolean skipDisguise;

    @SubscribeEvent
    static void registerKeys(RegisterKeyMappingsEvent event) {
        event.registerCategory(CATEGORY);
        event.register(OPEN_MENU);
        event.register(USE_ABILITY);
    }

    @SubscribeEvent
    static void registerPayloads(RegisterClientPayloadHandlersEvent event) {
        event.register(MorphNetwork.SyncUnlocks.TYPE,
                (payload, ctx) -> ClientMorphState.set(payload.unlocks()));
    }

    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EssenceMorph.MORPH_ESSENCE.get(), MorphEssenceRenderer::new);
    }

    @SubscribeEvent
    static void registerRenderStateModifiers(RegisterRenderStateModifiersEvent event) {
        event.registerAvatarEntityModifier(new AvatarRenderStateModifier() {
            @Override
            public <T extends Avatar & ClientAvatarEntity> void accept(T avatar, AvatarRenderState renderState) {
                // Only players can be morphed; other avatars keep their vanilla state.
                if (!(avatar instanceof Player player)) return;
                MorphEntry entry = EssenceMorph.current(player);
                if (entry == null) return;

                // Cleared for every morphed player before any early return, so the tag stays
                // hidden even if the disguise is skipped or fails.
                renderState.nameTag = null;
                renderState.scoreText = null;
                if (skipDisguise) return;

                // Any exception or linkage error marks this entry broken. Because no disguise data
                // is attached, the player renders as itself this frame.
                try {
                    LivingEntity mob = DisguiseCache.get(player);
                    if (mob == null) return;

                    // The pose is copied before the state is created, so the state reflects the
                    // player's current movement.
                    DisguiseCache.copyPose(mob, player);
                    EntityRenderer<? super LivingEntity, ?> renderer =
                            Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(mob);
                    if (renderer == null) {
                        // A missing renderer is reported with a null cause, since there is no
                        // exception to pass.
                        DisguiseCache.markBroken(entry.key(), null);
                        return;
                    }

                    // Uses the player's partial tick so the disguise interpolates in step with the
                    // player.
                    EntityRenderState state = renderer.createRenderState(mob, renderState.partialTick);
                    // Suppress the nameplate on the inner state and copy its shadow onto the player state.
                    state.nameTag = null;
                    state.scoreText = null;
                    renderState.shadowRadius = state.shadowRadius;
                    // The player's own shadow pieces are cleared first so they do not mix with the
                    // mob's.
                    renderState.shadowPieces.clear();
                    renderState.shadowPieces.addAll(state.shadowPieces);
                    // The presence of this data is what onRenderPlayer checks to swap the model.
                    renderState.setRenderData(DISGUISE, new DisguiseRender(entry.key(), renderer, state));
                } catch (Exception | LinkageError e) {
                    DisguiseCache.markBroken(entry.key(), e);
                }
            }
        });
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Drains every queued press so clicks do not carry over into later ticks. Only the first
        // press can open the menu, because the screen is no longer null after that.
        while (OPEN_MENU.consumeClick()) {
            // Ignored while any screen is open.
            if (mc.gui.screen() == null) {
                mc.gui.setScreen(new MorphMenuScreen());
            }
        }

        // Each queued press sends one UseAbility packet, but only while the local player is
        // morphed.
        while (USE_ABILITY.consumeClick()) {
            if (EssenceMorph.current(mc.player) != null) {
                ClientPacketDistributor.sendToServer(MorphNetwork.UseAbility.INSTANCE);
            }
        }

        // Runs on every tick with a player present, after key handling.
        DisguiseCache.tick();
    }

    @SubscribeEvent
    static void onExtractLevel(ExtractLevelRenderStateEvent event) {
        lastCamera = event.getRenderState().cameraRenderState;
    }

    // Shape-shift: cancel the player's own renderer and submit the disguise mob in its place.
    @SubscribeEvent
    static void onRenderPlayer(RenderPlayerEvent.Pre<?> event) {
        DisguiseRender disguise = event.getRenderState().getRenderData(DISGUISE);
        if (disguise == null) return;

        // Cancelling stops the player model. The disguise is submitted in its place with the same
        // pose stack and collector.
        event.setCanceled(true);
        CameraRenderState camera = lastCamera != null ? lastCamera : new CameraRenderState();
        EntityRenderState state = disguise.state();
        // The disguise takes the player's light and outline colour, not those computed for the
        // mob.
        state.lightCoords = event.getRenderState().lightCoords;
        state.outlineColor = event.getRenderState().outlineColor;
        try {
            submitWith(disguise.renderer(), state, event.getPoseStack(), event.getSubmitNodeCollector(), camera);
        } catch (Exception | LinkageError e) {
            DisguiseCache.markBroken(disguise.key(), e);
        }
    }

    /**
     * Captures the renderer's state type S so a wildcard renderer can accept the state. The
     * unchecked cast holds because the state came from that same renderer's createRenderState.
     */
    private static <S extends EntityRenderState> void submitWith(
            EntityRenderer<?, S> renderer, EntityRenderState state,
            PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        @SuppressWarnings("unchecked")
        S typed = (S) state;
        renderer.submit(typed, pose, collector, camera);
    }

    @SubscribeEvent
    static void onNameTag(RenderNameTagEvent.CanRender event) {
        // Uses the same morph check as the render-state modifier, so morphed players never show a
        // floating tag.
        if (event.getEntity() instanceof Player player && EssenceMorph.current(player) != null) {
            event.setCanRender(TriState.FALSE);
        }
    }

    @SubscribeEvent
    static void onGuiLayer(RenderGuiLayerEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        boolean menuOpen = mc.gui.screen() instanceof MorphMenuScreen;
        if (VanillaGuiLayers.TAB_LIST.equals(event.getName())) {
            KeyMapping playerList = mc.options.keyPlayerList;
            // True only when both the key and its modifier match. For example, with both keys
            // bound to Tab, holding Tab would otherwise show the tab list behind the menu.
            boolean sharedKey = OPEN_MENU.getKey().equals(playerList.getKey())
                    && OPEN_MENU.getKeyModifier() == playerList.getKeyModifier();
            if (menuOpen || (sharedKey && OPEN_MENU.isDown())) {
                event.setCanceled(true);
            }
        } else if (menuOpen && VanillaGuiLayers.CHAT.equals(event.getName())) {
            // Hide the chat HUD while the morph menu is open.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    static void onRenderArm(RenderArmEvent event) {
        Player player = Minecraft.getInstance().player;
        // Hides the first-person arm whenever the local player is morphed.
        if (player != null && EssenceMorph.current(player) != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears the disguise cache, client profiles and unlock state so nothing from this session
        // leaks into the next world joined.
        DisguiseCache.clear();
        MorphProfiles.clearClient();
        ClientMorphState.clear();
    }
}
