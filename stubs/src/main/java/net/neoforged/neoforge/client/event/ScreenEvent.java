// Stand-in for the host: events about screens.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {
    /** Posted before a screen opens; cancelled, it does not. */
    public static class Opening extends ScreenEvent implements ICancellableEvent {
        /**
         * Final here; the host's Opening lets listeners replace the screen.
         */
        private final Screen newScreen;

        public Opening(Screen newScreen) {
            this.newScreen = newScreen;
        }

        public Screen getNewScreen() {
            return newScreen;
        }
    }
}
