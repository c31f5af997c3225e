// Stand-in for the host: a piece of text that can be read as a string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
