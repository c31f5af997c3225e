// Stand-in for the host: GUI drawing onto a BufferedImage.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private static final Map<String, BufferedImage> TEXTURES = new ConcurrentHashMap<>();
    private final BufferedImage image;
    private final int guiScale;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphicsExtractor(BufferedImage image, int guiScale) {
        this.image = image;
        this.guiScale = guiScale;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public BufferedImage image() {
        return image;
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        Graphics2D g = graphics();
        g.setColor(new Color(argb, true));
        g.fill(rect(x0, y0, x1, y1));
        g.dispose();
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int topArgb, int bottomArgb) {
        Rectangle r = rect(x0, y0, x1, y1);
        Graphics2D g = graphics();
        g.setPaint(new GradientPaint(0, r.y, new Color(topArgb, true), 0, r.y + r.height, new Color(bottomArgb, true)));
        g.fill(r);
        g.dispose();
    }

    /**
     * The text is flattened with getString, so its styles, such as colour or bold, are dropped,
     * whereas the game draws styled text.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawString(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawString(font, text.text(), x, y, color, shadow);
    }

    public void centeredText(Font font, Component text, int centreX, int y, int color) {
        String s = text.getString();
        drawString(font, s, centreX - font.width(s) / 2, y, color, true);
    }

    public void centeredText(Font font, FormattedCharSequence text, int centreX, int y, int color) {
        String s = text.text();
        drawString(font, s, centreX - font.width(s) / 2, y, color, true);
    }

    /**
     * The pipeline argument is ignored, and the tinted pixels are always composited source-over,
     * whereas the game draws with the given pipeline.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight, int color) {
        BufferedImage source = texture(texture);
        float sx = source.getWidth() / (float) textureWidth;
        float sy = source.getHeight() / (float) textureHeight;
        int left = Math.round(u * sx), top = Math.round(v * sy);
        int w = Math.min(Math.round((u + width) * sx), source.getWidth()) - left;
        int h = Math.min(Math.round((v + height) * sy), source.getHeight()) - top;
        if (w <= 0 || h <= 0 || width <= 0 || height <= 0) return;
        BufferedImage tinted = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int[] ch = {color >>> 24, color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF};
        for (int py = 0; py < h; py++) {
            for (int px = 0; px < w; px++) {
                int p = source.getRGB(left + px, top + py), out = 0;
                for (int i = 0; i < 4; i++) {
                    int shift = 24 - 8 * i;
                    out |= ((p >>> shift & 0xFF) * ch[i] + 127) / 255 << shift;
                }
                tinted.setRGB(px, py, out);
            }
        }
        Graphics2D g = graphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(tinted, x, y, x + width, y + height, 0, 0, w, h, null);
        g.dispose();
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        Rectangle r = deviceTransform().createTransformedShape(rect(x0, y0, x1, y1)).getBounds();
        Rectangle outer = scissors.peek();
        scissors.push(outer == null ? r : outer.intersection(r));
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    private void drawString(Font font, String s, int x, int y, int color, boolean shadow) {
        if ((color & 0xFF000000) == 0) color |= 0xFF000000;
        Graphics2D g = graphics();
        g.setFont(font.awtFont);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        if (shadow) {
            int dark = (color & 0xFF000000) | (color >> 2 & 0x3F3F3F);
            g.setColor(new Color(dark, true));
            g.drawString(s, x + 1f, y + 1f + Font.BASELINE);
        }
        g.setColor(new Color(color, true));
        g.drawString(s, (float) x, (float) y + Font.BASELINE);
        g.dispose();
    }

    // A graphics context clipped to the current scissor and mapping GUI coordinates through pose and gui scale.
    private Graphics2D graphics() {
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        Rectangle clip = scissors.peek();
        if (clip != null) g.setClip(clip);
        g.setTransform(deviceTransform());
        return g;
    }

    private AffineTransform deviceTransform() {
        AffineTransform t = AffineTransform.getScaleInstance(guiScale, guiScale);
        t.concatenate(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        return t;
    }

    private static Rectangle rect(int x0, int y0, int x1, int y1) {
        return new Rectangle(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    /**
     * Textures are read straight from the classpath under assets, cached for the life of the
     * process, and a missing one throws. The game instead loads them through its texture manager
     * and resource packs and shows its missing-texture pattern in their place.
     */
    private static BufferedImage texture(Identifier id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        return TEXTURES.computeIfAbsent(path, p -> {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = GuiGraphicsExtractor.class.getClassLoader();
            try (InputStream in = loader.getResourceAsStream(p)) {
                BufferedImage read = in == null ? null : ImageIO.read(in);
                if (read == null) throw new IllegalStateException("Missing texture " + id + " (" + p + ")");
                BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
                argb.getGraphics().drawImage(read, 0, 0, null);
                return argb;
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read texture " + id, e);
            }
        });
    }
}
