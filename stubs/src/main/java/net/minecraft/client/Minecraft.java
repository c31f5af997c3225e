// Stand-in for the host: the client. It opens a singleplayer world on an integrated server, runs the server and client ticks at 20 a second, takes key and mouse input, and draws each frame onto an image.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final int GUI_SCALE = 2;
    private static final String PLAYER_NAME = "Dev";
    private static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes(PLAYER_NAME.getBytes());
    private static @Nullable Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private @Nullable IntegratedServer server;
    private @Nullable ServerLevel mirrored;
    private final Map<Integer, Entity> sources = new HashMap<>();
    private final Set<Integer> heldKeys = new HashSet<>();
    private volatile boolean running = true;
    /** What the last frame submitted, and its picture. */
    public SubmitNodeCollector lastFrame = new SubmitNodeCollector();
    public BufferedImage lastImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

    private Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts the client in a game folder, loads the mods and opens the singleplayer world. */
    public static Minecraft start(Path gameDir) {
        if (instance == null) {
            instance = new Minecraft(gameDir.toFile());
            ModLoader.load(Dist.CLIENT);
        }
        instance.openWorld();
        return instance;
    }

    public void openWorld() {
        if (player != null) {
            disconnect();
        }
        ModLoader.loadConfigs(gameDirectory.toPath());
        server = new IntegratedServer();
        mirrored = null;
        connect();
    }

    public @Nullable IntegratedServer getSingleplayerServer() {
        return server;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public void connect() {
        server.getPlayerList().login(PLAYER_NAME, PLAYER_UUID);
        mirror();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        gui.setScreen(null);
        server.getPlayerList().logout(server.getPlayerList().getPlayer(PLAYER_UUID));
        player = null;
        level = null;
        mirrored = null;
    }

    public void stop() {
        running = false;
    }

    /** Runs at 20 ticks a second until stopped. */
    public void run() throws InterruptedException {
        long next = System.nanoTime();
        while (running) {
            // Each pass ticks the server, then the client, then draws exactly one frame; the game
            // draws frames as often as it can, apart from its 20-a-second tick.
            runTick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            }
        }
    }

    public void runTick() {
        server.tickServer();
        tick();
        renderFrame();
    }

    private void tick() {
        server.connection().deliverToClient();
        mirror();
        if (gui.screen() != null) {
            gui.screen().tick();
        }
        if (player != null) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Brings the client level in step with the level the player is in on the server. */
    private void mirror() {
        // Client entities here are copies made straight from the server's objects, with their
        // synced data copied across, whereas the game builds them from network packets.
        ServerPlayer source = server.getPlayerList().getPlayer(PLAYER_UUID);
        if (source == null) {
            return;
        }
        if (mirrored != source.level()) {
            mirrored = source.level();
            level = new ClientLevel();
            sources.clear();
        }
        Set<Integer> live = new HashSet<>();
        for (Entity entity : mirrored.getAllEntities()) {
            live.add(entity.getId());
            Entity copy = level.getEntity(entity.getId());
            if (copy == null || sources.get(entity.getId()) != entity) {
                copy = entity == source ? new LocalPlayer(level, PLAYER_NAME, PLAYER_UUID)
                        : entity.getType().create(level, EntitySpawnReason.LOAD);
                if (copy == null) {
                    continue;
                }
                copy.setId(entity.getId());
                copy.setUUID(entity.getUUID());
                level.addFreshEntity(copy);
                sources.put(entity.getId(), entity);
                Connection.copySynced(entity, copy);
            }
            copy.copyStateFrom(entity);
            if (entity == source) {
                player = (LocalPlayer) copy;
            }
        }
        for (Entity copy : level.getAllEntities()) {
            if (!live.contains(copy.getId())) {
                level.removeEntity(copy);
                sources.remove(copy.getId());
            }
        }
    }

    // ── input ───────────────────────────────────────────────────────────────

    /** A key goes to the open screen, or clicks each mapping bound to it whose context is active. */
    public void keyPress(int key) {
        heldKeys.add(key);
        if (gui.screen() != null) {
            gui.screen().keyPressed(new KeyEvent(key, key, 0));
            return;
        }
        for (KeyMapping mapping : options.keyMappings) {
            if (mapping.getKey().value() == key && mapping.getKeyConflictContext().isActive()) {
                mapping.setDown(true);
            }
        }
    }

    public void keyRelease(int key) {
        heldKeys.remove(key);
        for (KeyMapping mapping : options.keyMappings) {
            if (mapping.getKey().value() == key) {
                mapping.setDown(false);
            }
        }
    }

    public void mouseClick(double x, double y, int button) {
        if (gui.screen() != null) {
            gui.screen().mouseClicked(new MouseButtonEvent(x, y, button), false);
        }
    }

    public void mouseScroll(double x, double y, double amount) {
        if (gui.screen() != null) {
            gui.screen().mouseScrolled(x, y, 0, amount);
        }
    }

    // ── frame ───────────────────────────────────────────────────────────────

    private void renderFrame() {
        // The frame is painted in software into an image at twice the GUI size, not rendered with
        // OpenGL to a window as in the game.
        BufferedImage image = new BufferedImage(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image, GUI_SCALE);
        // No blocks are drawn: only a sky gradient over a flat ground colour is painted before
        // entities are submitted.
        graphics.fillGradient(0, 0, GUI_WIDTH, GUI_HEIGHT / 2, 0xFF78A7FF, 0xFFC0D8FF);
        graphics.fill(0, GUI_HEIGHT / 2, GUI_WIDTH, GUI_HEIGHT, 0xFF5D8C3A);
        LevelRenderState levelState = new LevelRenderState();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        if (player != null) {
            levelState.cameraRenderState.pos = player.getEyePosition();
            levelState.cameraRenderState.orientation.rotationYXZ((float) Math.toRadians(-player.getYRot()),
                    (float) Math.toRadians(player.getXRot()), 0);
            NeoForge.EVENT_BUS.post(new ExtractLevelRenderStateEvent(levelState));
            boolean firstPerson = options.getCameraType().isFirstPerson();
            for (Entity entity : level.getAllEntities()) {
                if (entity != player || !firstPerson) {
                    entityRenderDispatcher.submit(entity, 1.0F, new PoseStack(), collector, levelState.cameraRenderState);
                }
            }
            if (firstPerson && !NeoForge.EVENT_BUS.post(new RenderArmEvent()).isCanceled()) {
                // The first-person arm is one filled rectangle here rather than a rendered model.
                graphics.fill(GUI_WIDTH - 90, GUI_HEIGHT - 60, GUI_WIDTH - 50, GUI_HEIGHT, 0xFFC69C6D);
            }
        }
        gui.drawnLayers.clear();
        for (Identifier layer : VanillaGuiLayers.ALL) {
            if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer)).isCanceled()) {
                gui.drawnLayers.add(layer);
                // The player list here is only a box holding this player's name.
                if (layer.equals(VanillaGuiLayers.TAB_LIST) && options.keyPlayerList.isDown() && player != null) {
                    graphics.fill(GUI_WIDTH / 2 - 60, 10, GUI_WIDTH / 2 + 60, 22, 0x80000000);
                    graphics.text(font, player.getName(), GUI_WIDTH / 2 - 56, 12, 0xFFFFFFFF, false);
                }
            }
        }
        if (gui.screen() != null) {
            gui.screen().extractRenderState(graphics, -1, -1, 1.0F);
        }
        lastFrame = collector;
        lastImage = image;
        saveRequestedScreenshots(image);
    }

    /** Each file that appears in <gameDir>/shotreq/ asks for this frame as screenshots/<name>.png. */
    private void saveRequestedScreenshots(BufferedImage image) {
        Path requests = gameDirectory.toPath().resolve("shotreq");
        if (!Files.isDirectory(requests)) {
            return;
        }
        try (Stream<Path> files = Files.list(requests)) {
            for (Path request : files.toList()) {
                Path shot = gameDirectory.toPath().resolve("screenshots").resolve(request.getFileName() + ".png");
                Files.createDirectories(shot.getParent());
                ImageIO.write(image, "png", shot.toFile());
                Files.delete(request);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
