// Stand-in for the host: a named key binding that counts its clicks and knows whether it is held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private final Category category;
    private KeyConflictContext conflictContext = KeyConflictContext.UNIVERSAL;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.key = new InputConstants.Key(keyCode);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public KeyModifier getKeyModifier() {
        // Always NONE here, whatever is bound; NeoForge keeps a modifier for each mapping.
        return KeyModifier.NONE;
    }

    public KeyConflictContext getKeyConflictContext() {
        return conflictContext;
    }

    public void setKeyConflictContext(KeyConflictContext context) {
        conflictContext = context;
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key.value();
    }

    public Component getTranslatedKeyMessage() {
        return Component.translatable(key.getName());
    }

    public boolean isDown() {
        return down;
    }

    /** A press clicks the mapping and holds it down; a release lets go. */
    public void setDown(boolean down) {
        // In the game, setDown only records the held state and KeyMapping.click counts the clicks;
        // here each press that is not already held counts one click.
        if (down && !this.down) {
            clickCount++;
        }
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public Component label() {
            return Component.translatable("key.category." + id.getNamespace() + "." + id.getPath());
        }
    }
}
