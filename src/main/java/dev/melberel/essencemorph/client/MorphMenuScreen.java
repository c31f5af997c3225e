package dev.melberel.essencemorph.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.melberel.essencemorph.EssenceMorph;
import dev.melberel.essencemorph.morph.MorphAbility;
import dev.melberel.essencemorph.morph.MorphCapture;
import dev.melberel.essencemorph.morph.MorphEntry;
import dev.melberel.essencemorph.morph.MorphProfile;
import dev.melberel.essencemorph.morph.MorphUnlocks;
import dev.melberel.essencemorph.network.MorphNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.jspecify.annotations.Nullable;

/**
 * The morph menu: a translucent panel slides out from the left edge and a band of preview models
 * scroll past under a fixed, bracketed reticle — smaller choices to either side, full detail on
 * the one that is chosen. Pick with the mouse wheel, the arrow keys (or W/S) or a click; confirm
 * with Enter, Space or a click on the chosen model, and the choice goes to the server.
 */
public class MorphMenuScreen extends Screen {

    private static final int PANEL_WIDTH = 120;
    private static final int HEADER_HEIGHT = 26;
    private static final int CAPTION_HEIGHT = 40;
    private static final int FOOTER_HEIGHT = 14;
    // Slot geometry is laid out for a reference track height (230 px) and scaled to the real one,
    // so the spacing does not shrink into an overlapping pile on a small screen.
    private static final float[] SLOT_OFFSET = {0f, 64f, 108f, 142f, 168f};
    private static final float[] SLOT_SIZE = {84f, 50f, 34f, 24f, 18f};
    private static final float VISIBLE_RANGE = 3.2f;

    private static final long OPEN_MS = 220L;
    private static final long CLOSE_MS = 160L;

    // ── palette ─────────────────────────────────────────────────────────────
    private static final int BG_RGB = 0x0A0F12;
    private static final int BG_ALPHA = 244;
    private static final int ACCENT = 0x4FE3C1;
    private static final int TEXT = 0xF2F6F7;
    private static final int TEXT_DIM = 0x7D8B92;

    private static final Identifier GLOW = EssenceMorph.id("textures/gui/glow.png");

    /** One wheel entry — the player (a null entry) or a formed choice. */
    private record Item(@Nullable MorphEntry entry, Component name, Component subtitle, Component ability,
                        @Nullable LivingEntity preview) {}

    private final List<Item> items = new ArrayList<>();
    /** Previews the wheel owns and must discard when it closes. */
    private final List<LivingEntity> ownedPreviews = new ArrayList<>();
    private int selected;
    /** Where the band is being drawn: eased toward {@link #selected} so the wheel glides past. */
    private float wheel;
    /** {@link Util#getMillis() time} the slide-in began, or {@code -1} before the first frame. */
    private long openedAt = -1L;
    /** {@link Util#getMillis() time} the slide-out began; {@code >= 0} once the menu is closing. */
    private long closingAt = -1L;
    /** The open amount at the moment it began to close, so it reverses from wherever it was. */
    private float closeFrom = 1f;
    private boolean selectionInitialised;
    private long lastFrameNanos = -1L;

    /** The unlock set the list was built from — a later sync rebuilds it, newly gained forms included. */
    private @Nullable MorphUnlocks builtFrom;

    public MorphMenuScreen() {
        super(Component.translatable("screen.essencemorph.title"));
    }

    @Override
    protected void init() {
        // Rebuilt on resize or a sync: preview entities are tied to a client level, so the old
        // ones are discarded before the set is built anew.
        discardPreviews();
        items.clear();
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        items.add(new Item(null, Component.translatable("screen.essencemorph.yourself"),
                Component.translatable("screen.essencemorph.yourself_hint"), Component.empty(), player));
        // Held by identity, so tick can tell when a sync has replaced the unlock set.
        builtFrom = ClientMorphState.unlocks();
        // Sorted by display name.
        List<MorphEntry> entries = new ArrayList<>(builtFrom.entries());
        entries.sort(Comparator.comparing(entry -> entry.displayName().getString()));
        MorphEntry current = EssenceMorph.current(player);
        int currentIndex = 0;
        for (MorphEntry entry : entries) {
            items.add(buildItem(entry, player));
            // Remember where the current form sits so the wheel can open on it.
            if (current != null && current.key().equals(entry.key())) {
                currentIndex = items.size() - 1;
            }
        }
        // The wheel opens where you already stand rather than flying in from the top.
        if (!selectionInitialised) {
            selectionInitialised = true;
            selected = currentIndex;
            wheel = currentIndex;
        }
        // The list always holds at least the player entry here, so the clamp range is never empty.
        selected = Mth.clamp(selected, 0, items.size() - 1);
    }

    private Item buildItem(MorphEntry entry, Player player) {
        LivingEntity preview = null;
        Component ability = Component.empty();
        try {
            // Instantiated against the client level and prepared the way a disguise is, so
            // renderers can draw it.
            preview = MorphCapture.instantiate(entry, player.level()).orElse(null);
            if (preview != null) {
                DisguiseCache.prepare(preview);
                ownedPreviews.add(preview);
                MorphAbility active = MorphProfile.of(preview).ability();
                if (active != MorphAbility.NONE) {
                    ability = Component.empty()
                            .append(EssenceMorphClient.USE_ABILITY.getTranslatedKeyMessage())
                            .append(Component.literal("  " + active.description));
                }
            }
        } catch (Exception | LinkageError e) { // one broken mob must not take the menu down
            previewFailures++;
            EssenceMorph.LOGGER.warn("Could not prepare a preview of {}", entry.type(), e);
        }
        Component name = entry.entityType().map(type -> type.getDescription())
                .orElseGet(() -> Component.literal(entry.type().toString()));
        Component subtitle = entry.label().isEmpty() ? Component.empty() : Component.literal(entry.label());
        return new Item(entry, name, subtitle, ability, preview);
    }

    @Override
    public void removed() {
        // Previews are also dropped on every removal path, not only after the slide-out.
        discardPreviews();
        super.removed();
    }

    private void discardPreviews() {
        for (LivingEntity preview : ownedPreviews) {
            preview.discard();
        }
        ownedPreviews.clear();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void tick() {
        // The screen is only really removed once the slide-out has run its full duration; onClose
        // here merely starts the animation.
        if (closingAt >= 0L && Util.getMillis() - closingAt >= closeDuration()) {
            super.onClose();
            return;
        }
        // A sync while the menu is open rebuilds it, so newly unlocked forms show up at once.
        if (builtFrom != null && ClientMorphState.unlocks() != builtFrom) {
            rebuildKeepingSelection();
        }
    }

    private void rebuildKeepingSelection() {
        MorphEntry was = selectedEntry();
        // init does not reset the selection after the first build; it only clamps it to the new
        // list size.
        init();
        for (int i = 0; i < items.size(); i++) {
            MorphEntry entry = items.get(i).entry();
            // The player entry has a null entry and is matched by null. Forms are matched by key,
            // because the rebuilt list holds new records. If the old form is gone, the clamped
            // index from init stands.
            if (was == null ? entry == null : entry != null && entry.key().equals(was.key())) {
                selected = i;
                wheel = i;
                return;
            }
        }
    }

    // ── slide animation ─────────────────────────────────────────────────────

    /** Open fraction in [0, 1]: eased in over {@link #OPEN_MS}, eased out (and reversed for) {@link #CLOSE_MS}. */
    private float openness() {
        long now = Util.getMillis();
        if (closingAt >= 0L) {
            float t = Mth.clamp((now - closingAt) / (float) closeDuration(), 0f, 1f);
            // Scaled by closeFrom, so a half-open panel eases from 0.5 to 0 rather than jumping to
            // fully open first.
            return closeFrom * (1f - easeInCubic(t));
        }
        // Before the first frame stamps openedAt, elapsed time is 0, so the panel reads as fully
        // shut.
        float t = Mth.clamp((now - (openedAt < 0L ? now : openedAt)) / (float) OPEN_MS, 0f, 1f);
        return easeOutCubic(t);
    }

    private long closeDuration() {
        // Reverses from wherever it was, so closing early is quicker than closing a full open.
        return Math.max(1L, Math.round(CLOSE_MS * closeFrom));
    }

    private static float easeOutCubic(float t) {
        float u = 1f - t;
        return 1f - u * u * u;
    }

    private static float easeInCubic(float t) {
        return t * t * t;
    }

    private int panelLeft() {
        // A full panel off-screen at closed → resting at 0.
        return Math.round(-PANEL_WIDTH * (1f - openness()));
    }

    /** Frame-rate independent exponential follow of the wheel toward the selection. */
    private void advanceWheel() {
        long now = Util.getNanos();
        // There is no previous frame on the first call, so dt is 0 and the wheel stays where init
        // put it.
        float dt = lastFrameNanos < 0L ? 0f : Math.min((now - lastFrameNanos) / 1e9f, 0.1f);
        lastFrameNanos = now;
        // This is an exponential follow at rate 16/s. At 60 fps, dt ≈ 0.0167, so each frame closes
        // about 23% of the gap. The 0.1 s cap on dt means a stall closes at most about 80% in one
        // jump, rather than overshooting or snapping.
        float follow = 1f - (float) Math.exp(-dt * 16.0);
        wheel += (selected - wheel) * follow;
        // Once within 0.001 the wheel snaps exactly onto the selection, so the exponential tail
        // does not keep nudging the tiles by sub-pixel amounts forever.
        if (Math.abs(selected - wheel) < 0.001f) {
            wheel = selected;
        }
    }

    // ── geometry ────────────────────────────────────────────────────────────

    /** Reads a distance-keyed table, interpolated so slot size and position share one shape. */
    private static float lookup(float[] table, float distance) {
        float d = Math.abs(distance);
        // The integer part picks the table segment and the fraction blends across it. At distance
        // 1.5 in SLOT_OFFSET this gives lerp(0.5, 64, 108) = 86. Past the last entry the final
        // value holds.
        int i = (int) d;
        if (i >= table.length - 1) {
            return table[table.length - 1];
        }
        return Mth.lerp(d - i, table[i], table[i + 1]);
    }

    private int wheelTop() {
        return HEADER_HEIGHT;
    }

    private int wheelBottom() {
        return height - CAPTION_HEIGHT - FOOTER_HEIGHT;
    }

    private float wheelScale() {
        // Track height over the 230 px reference. On a screen 200 px tall the track is 200 − 54 −
        // 26 = 120 px, which gives 0.52, raised to the 0.55 floor.
        return Mth.clamp((wheelBottom() - wheelTop()) / 230f, 0.55f, 1.15f);
    }

    /** [left, top, right, bottom] of an item's slot — where the model is drawn. */
    private int[] slotBox(int index, int left) {
        float distance = index - wheel;
        // Position is measured from the fractional wheel, so tiles glide; everything else is
        // measured from the middle of the track, so a short track shrinks the band as a whole
        // instead of dragging its edges into each other.
        float scale = wheelScale();
        float centreY = (wheelTop() + wheelBottom()) / 2f
                + Math.signum(distance) * lookup(SLOT_OFFSET, distance) * scale;
        float size = lookup(SLOT_SIZE, distance) * scale;
        float centreX = left + PANEL_WIDTH / 2f;
        return new int[]{Math.round(centreX - size / 2f), Math.round(centreY - size / 2f),
                Math.round(centreX + size / 2f), Math.round(centreY + size / 2f)};
    }

    // ── rendering ───────────────────────────────────────────────────────────

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float frameDelta) {
        // Deliberately empty: no darkened-world pass, so the world stays visible beside the panel.
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float frameDelta) {
        super.extractRenderState(graphics, mouseX, mouseY, frameDelta);
        if (openedAt < 0L) {
            openedAt = Util.getMillis();
        }
        advanceWheel();
        float open = openness();
        int left = panelLeft();
        int right = left + PANEL_WIDTH;
        // Content fades in over the later part of the slide and out early in the reverse.
        float fade = Mth.clamp(open * 1.4f - 0.4f, 0f, 1f);

        // The slab itself.
        graphics.fill(left, 0, right, height, ARGB.color(BG_ALPHA, BG_RGB));
        // A bright seam on the leading edge, with a soft spill into the world: the panel meets
        // the open space like the bezel of an instrument.
        graphics.fill(right - 1, 0, right, height, ARGB.color(192, ACCENT));
        graphics.fill(right, 0, right + 1, height, ARGB.color(64, ACCENT));
        graphics.fill(right + 1, 0, right + 3, height, ARGB.color(20, ACCENT));

        drawHeader(graphics, left, right, fade);
        drawWheel(graphics, left, mouseX, mouseY);
        drawCaption(graphics, left, right, fade);
    }

    private void drawHeader(GuiGraphicsExtractor graphics, int left, int right, float fade) {
        int alpha = Math.round(255f * fade);
        // Below this alpha the text would be nearly invisible, so the draw is skipped.
        if (alpha < 8) {
            return;
        }
        drawSmallText(graphics, Component.translatable("screen.essencemorph.title"), left + 10, 10,
                ARGB.color(alpha, ACCENT));

        // Minus one because the player's own entry is not a form.
        String count = String.valueOf(items.size() - 1);
        int countWidth = Math.round(font.width(count) * 0.75f);
        drawSmallText(graphics, Component.literal(count), right - 10 - countWidth, 10,
                ARGB.color(alpha, TEXT_DIM));

        // A hairline under the title, the way a panel separates its heading from its body.
        graphics.fill(left + 10, HEADER_HEIGHT - 7, right - 10, HEADER_HEIGHT - 6,
                ARGB.color(Math.round(48f * fade), ACCENT));
    }

    private void drawSmallText(GuiGraphicsExtractor graphics, Component text, int x, int y, int color) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(0.75f);
        graphics.text(font, text, 0, 0, color, false);
        graphics.pose().popMatrix();
    }

    private void drawWheel(GuiGraphicsExtractor graphics, int left, int mouseX, int mouseY) {
        if (items.isEmpty()) {
            return;
        }
        int top = wheelTop();
        int bottom = wheelBottom();
        // During the slide the panel's left edge is negative, so the clip is held at the screen
        // edge.
        graphics.enableScissor(Math.max(left, 0), top, left + PANEL_WIDTH, bottom);
        try {
            long now = Util.getMillis();
            float seconds = (now - openedAt) / 1000f;

            // These bounds are only a coarse index window. The distance check below drops the
            // items just past the range at either end.
            int first = Math.max(0, (int) Math.floor(wheel - VISIBLE_RANGE));
            int last = Math.min(items.size() - 1, (int) Math.ceil(wheel + VISIBLE_RANGE));
            for (int i = first; i <= last; i++) {
                float distance = Math.abs(i - wheel);
                if (distance > VISIBLE_RANGE) {
                    continue;
                }
                int[] box = slotBox(i, left);
                boolean focused = i == selected;
                if (focused) {
                    drawFocusGlow(graphics, box, seconds);
                }
                drawPreview(graphics, i, box, focused, seconds);
                // Tiles near the edge of the visible range fade into the background rather than
                // stepping over an edge.
                float edge = Mth.clamp((distance - (VISIBLE_RANGE - 0.6f)) / 0.6f, 0f, 1f);
                if (edge > 0.01f) {
                    graphics.fill(box[0] - 1, box[1] - 1, box[2] + 1, box[3] + 1,
                            ARGB.color(Math.round(BG_ALPHA * edge), BG_RGB));
                }
                if (focused) {
                    drawBrackets(graphics, box, seconds);
                } else if (isInside(mouseX, mouseY, box)) {
                    graphics.fill(box[0], box[3] + 1, box[2], box[3] + 2, ARGB.color(96, ACCENT));
                }
            }
            // The band emerges from, and returns to, the dark at both ends.
            int fade = Math.min(28, (bottom - top) / 5);
            // Stops one pixel short of the right edge, so the bright seam drawn there is not
            // darkened.
            graphics.fillGradient(left, top, left + PANEL_WIDTH - 1, top + fade,
                    ARGB.color(BG_ALPHA, BG_RGB), ARGB.color(0, BG_RGB));
            graphics.fillGradient(left, bottom - fade, left + PANEL_WIDTH - 1, bottom,
                    ARGB.color(0, BG_RGB), ARGB.color(BG_ALPHA, BG_RGB));
        } finally {
            graphics.disableScissor();
        }
    }

    /** One soft bloom behind the focused model, breathing almost imperceptibly. */
    private void drawFocusGlow(GuiGraphicsExtractor graphics, int[] box, float seconds) {
        int size = Math.round((box[2] - box[0]) * 1.5f);
        int cx = (box[0] + box[2]) / 2;
        int cy = (box[1] + box[3]) / 2;
        // Alpha swings between 50 and 90.
        int alpha = Math.round(70f + 20f * Mth.sin(seconds * 2.2f));
        graphics.blit(RenderPipelines.GUI_TEXTURED, GLOW, cx - size / 2, cy - size / 2,
                0f, 0f, size, size, size, size, ARGB.color(alpha, ACCENT));
    }

    /** Corner brackets around the focused model; together they are the reticle. */
    private void drawBrackets(GuiGraphicsExtractor graphics, int[] box, float seconds) {
        // Sit a couple of pixels outside the box, breathing with the glow.
        int inset = Math.round(-2f + Mth.sin(seconds * 2.2f) * 1.2f);
        int x0 = box[0] + inset;
        int y0 = box[1] + inset;
        int x1 = box[2] - inset;
        int y1 = box[3] - inset;
        // An arm is a seventh of the bracket width, but never shorter than 4 px.
        int len = Math.max(4, (x1 - x0) / 7);
        int c = ARGB.color(224, ACCENT);
        // top-left
        graphics.fill(x0, y0, x0 + len, y0 + 1, c);
        graphics.fill(x0, y0, x0 + 1, y0 + len, c);
        // top-right
        graphics.fill(x1 - len, y0, x1, y0 + 1, c);
        graphics.fill(x1 - 1, y0, x1, y0 + len, c);
        // bottom-left
        graphics.fill(x0, y1 - 1, x0 + len, y1, c);
        graphics.fill(x0, y1 - len, x0 + 1, y1, c);
        // bottom-right
        graphics.fill(x1 - len, y1 - 1, x1, y1, c);
        graphics.fill(x1 - 1, y1 - len, x1, y1, c);
    }

    private void drawPreview(GuiGraphicsExtractor graphics, int index, int[] box, boolean focused, float seconds) {
        Item item = items.get(index);
        LivingEntity preview = item.preview();
        int boxSize = box[2] - box[0];
        // A box too small to read a silhouette in is left to the caption's name; only an
        // unpreparable entry gets a placeholder.
        if (preview == null || boxSize < 6) {
            if (boxSize >= 10) {
                graphics.centeredText(font, Component.literal("?"), (box[0] + box[2]) / 2,
                        (box[1] + box[3]) / 2 - 4, ARGB.color(160, TEXT_DIM));
            }
            return;
        }
        // Sized to the long axis of the silhouette, so it fits whichever way it faces.
        float extent = Math.max(preview.getBbHeight(), preview.getBbWidth() * 0.85f);
        // Model scale is the box width over the larger of height and 0.85 × width. A box 84 px
        // wide holding a 1.8-tall mob gives 84 × 0.78 / 1.8 ≈ 36. The 0.25 floor keeps a tiny mob
        // from blowing up past the box, and the clamp to [2, 400] bounds it either way.
        int modelSize = (int) Mth.clamp((box[2] - box[0]) * 0.78f / Math.max(extent, 0.25f), 2f, 400f);
        // The focused model sways slowly; the rest face a fixed angle.
        float turn = focused ? Mth.sin(seconds * 0.9f) * 0.85f : -0.55f;
        // Previews are animated from the screen's clock; the player's own tick count is left alone.
        boolean self = item.entry() == null;
        if (!self) {
            // 20 ticks per second of screen time, counted from when the menu opened.
            preview.tickCount = (int) (seconds * 20f);
        }
        // The player's own preview is drawn without their disguise.
        EssenceMorphClient.skipDisguise = self;
        try {
            InventoryScreen.renderEntityInInventoryFollowsAngle(graphics, box[0], box[1], box[2], box[3],
                    modelSize, 0.0625f, turn, 0f, preview);
        } catch (Exception | LinkageError e) {
            // A failing renderer must not take the whole screen down; hide this model instead.
            previewFailures++;
            EssenceMorph.LOGGER.warn("Could not draw a preview of {}; hiding its model",
                    item.entry() == null ? "the player" : item.entry().type(), e);
            // Each item carries its entity; replace its record rather than searching for it.
            items.set(index, new Item(item.entry(), item.name(), item.subtitle(), item.ability(), null));
        } finally {
            // Reset in finally, so the flag cannot leak into world rendering if the draw throws.
            EssenceMorphClient.skipDisguise = false;
        }
    }

    /** How many previews have failed to prepare or draw. */
    static int previewFailures;
    private void drawCaption(GuiGraphicsExtractor graphics, int left, int right, float fade) {
        if (items.isEmpty()) {
            return;
        }
        int alpha = Math.round(255f * fade);
        if (alpha < 8) {
            return;
        }
        Item item = items.get(selected);
        int centreX = (left + right) / 2;
        int y = height - CAPTION_HEIGHT - FOOTER_HEIGHT + 4;
        int maxWidth = PANEL_WIDTH - 14;

        Player player = Minecraft.getInstance().player;
        MorphEntry current = player == null ? null : EssenceMorph.current(player);
        boolean isCurrent = item.entry() == null ? current == null
                : current != null && current.key().equals(item.entry().key());
        centeredLine(graphics, item.name(), centreX, y, maxWidth, ARGB.color(alpha, isCurrent ? ACCENT : TEXT));
        if (!item.subtitle().getString().isEmpty()) {
            centeredLine(graphics, item.subtitle(), centreX, y + 11, maxWidth, ARGB.color(alpha, TEXT_DIM));
        }
        if (!item.ability().getString().isEmpty()) {
            centeredLine(graphics, item.ability(), centreX, y + 22, maxWidth,
                    ARGB.color(Math.round(alpha * 0.85f), ACCENT));
        }

        // With nothing but yourself on the wheel, show a hint below it.
        if (items.size() == 1) {
            var hint = font.split(Component.translatable("screen.essencemorph.empty"), maxWidth);
            // The hint sits 10 px under the lone slot, but is pulled up so every line ends above
            // the bottom of the track.
            int hy = Math.min(slotBox(0, left)[3] + 10, wheelBottom() - hint.size() * 10);
            for (int l = 0; l < hint.size(); l++) {
                graphics.centeredText(font, hint.get(l), centreX, hy + l * 10,
                        ARGB.color(alpha, TEXT_DIM));
            }
        }

        Component controls = Component.translatable("screen.essencemorph.controls");
        int controlsWidth = Math.round(font.width(controls) * 0.75f);
        drawSmallText(graphics, controls, centreX - controlsWidth / 2, height - 10,
                ARGB.color(Math.round(alpha * 0.7f), TEXT_DIM));
    }

    /** Ellipsized and bidi-reordered, so a long name stays inside the panel. */
    private void centeredLine(GuiGraphicsExtractor graphics, Component text, int centreX, int y,
                              int maxWidth, int color) {
        FormattedCharSequence line = Language.getInstance()
                .getVisualOrder(font.ellipsize(text, maxWidth));
        graphics.text(font, line, centreX - font.width(line) / 2, y, color, false);
    }

    private static boolean isInside(double x, double y, int[] box) {
        return x >= box[0] && x < box[2] && y >= box[1] && y < box[3];
    }

    // ── input: mouse wheel / arrows scroll, click or Enter selects ──────────

    private void move(int delta) {
        if (items.isEmpty()) {
            return;
        }
        int next = Mth.clamp(selected + delta, 0, items.size() - 1);
        if (next != selected) {
            selected = next;
        }
    }

    private void confirm() {
        // Once closing, further confirms are ignored, so one choice sends exactly one request.
        if (closingAt >= 0L || items.isEmpty()) {
            return;
        }
        MorphEntry entry = items.get(selected).entry();
        // The player's own entry is sent as an empty key.
        ClientPacketDistributor.sendToServer(new MorphNetwork.RequestMorph(entry == null ? "" : entry.key()));
        onClose();
    }

    @Override
    public void onClose() {
        if (closingAt < 0L) {
            // A close requested before the first frame starts from fully shut. Otherwise it
            // captures the current open amount, so the slide reverses smoothly from mid-animation.
            // The closingAt guard makes repeated requests keep the first start point.
            closeFrom = openedAt < 0L ? 0f : openness();
            closingAt = Util.getMillis();
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Input is swallowed while the panel slides out, so nothing reaches the game or changes
        // the choice mid-close.
        if (closingAt >= 0L) {
            return true;
        }
        int key = event.key();
        // These keys are the screen's own vocabulary; everything else is the game's bind.
        if (key == InputConstants.KEY_RETURN || key == InputConstants.KEY_NUMPADENTER
                || key == InputConstants.KEY_SPACE) {
            confirm();
            return true;
        }
        if (key == InputConstants.KEY_UP || key == InputConstants.KEY_W) {
            move(-1);
            return true;
        }
        if (key == InputConstants.KEY_DOWN || key == InputConstants.KEY_S) {
            move(1);
            return true;
        }
        // The bind that opened the menu closes it: press once to draw the panel, again to put it away.
        if (EssenceMorphClient.OPEN_MENU.matches(event)) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (closingAt >= 0L) {
            return true;
        }
        int left = panelLeft();
        // Any click right of the panel's current edge counts as outside, including during the
        // slide-in.
        if (event.x() >= left + PANEL_WIDTH) {
            // Outside the panel closes it, as clicking away from any menu should.
            onClose();
            return true;
        }
        if (event.button() != InputConstants.MOUSE_BUTTON_LEFT || event.y() < wheelTop() || event.y() >= wheelBottom()) {
            // Clicks on the header, caption or footer are consumed without effect.
            return true;
        }
        // Click a visible model to focus it; click the focused one to take it.
        int first = Math.max(0, (int) Math.floor(wheel - VISIBLE_RANGE));
        int last = Math.min(items.size() - 1, (int) Math.ceil(wheel + VISIBLE_RANGE));
        for (int i = first; i <= last; i++) {
            if (Math.abs(i - wheel) > VISIBLE_RANGE) {
                continue;
            }
            if (isInside(event.x(), event.y(), slotBox(i, left))) {
                if (i == selected) {
                    confirm();
                } else {
                    selected = i;
                }
                break;
            }
        }
        return true;
    }

    private double scrollRemainder;

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (closingAt >= 0L) {
            return true;
        }
        // Fractional scroll deltas accumulate until a whole step is reached. Three scrolls of 0.4
        // make one step and leave 0.2 for the next.
        scrollRemainder += scrollY;
        // Scrolling up selects the previous item, scrolling down the next.
        while (scrollRemainder >= 1.0) {
            move(-1);
            scrollRemainder--;
        }
        while (scrollRemainder <= -1.0) {
            move(1);
            scrollRemainder++;
        }
        return true;
    }

    // ── accessors ───────────────────────────────────────────────────────────
    int itemCount() {
        return items.size();
    }

    void select(int index) {
        selected = Mth.clamp(index, 0, items.size() - 1);
    }

    int selectedIndex() {
        return selected;
    }

    @Nullable
    MorphEntry selectedEntry() {
        return items.isEmpty() ? null : items.get(selected).entry();
    }

    /** Confirms the selected item, as the confirm key/click does. */
    void confirmSelected() {
        confirm();
    }
}
