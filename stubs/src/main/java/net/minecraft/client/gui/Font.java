// Stand-in for the host: text measuring and wrapping with an AWT font.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
    // Distance from the top of a line to the text baseline, in GUI pixels.
    static final int BASELINE = 7;
    public final int lineHeight = 9;
    /**
     * Widths come from a 9-point AWT sans-serif font, so they differ from the game's glyph widths.
     */
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 1).deriveFont(9f);

    public int width(String text) {
        return text.isEmpty() ? 0 : (int) Math.ceil(awtFont.getStringBounds(text, CONTEXT).getWidth());
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    public FormattedText ellipsize(FormattedText text, int maxWidth) {
        String s = text.getString();
        if (width(s) <= maxWidth) return text;
        int end = s.length();
        while (end > 0 && width(s.substring(0, end) + "...") > maxWidth) end--;
        return Component.literal(s.substring(0, end) + "...");
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Styles are dropped: only the plain string is split and each line comes back unstyled,
        // whereas the game's split keeps each part's style.
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (width(joined) <= maxWidth) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) lines.add(FormattedCharSequence.forward(line));
                line = word;
                // A single word wider than the line is broken between characters.
                while (width(line) > maxWidth && line.length() > 1) {
                    int cut = line.length() - 1;
                    while (cut > 1 && width(line.substring(0, cut)) > maxWidth) cut--;
                    lines.add(FormattedCharSequence.forward(line.substring(0, cut)));
                    line = line.substring(cut);
                }
            }
            lines.add(FormattedCharSequence.forward(line));
        }
        return lines;
    }
}
