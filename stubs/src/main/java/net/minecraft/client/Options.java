// Stand-in for the host: the client's options, with the key mappings and the camera.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class Options {
    public final KeyMapping keyPlayerList = new KeyMapping("key.playerlist", InputConstants.KEY_TAB,
            new KeyMapping.Category(Identifier.withDefaultNamespace("multiplayer")));
    /**
     * Only the player-list mapping starts here; the game registers all its key mappings.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyPlayerList));
    public final List<KeyMapping.Category> categories = new ArrayList<>(List.of(keyPlayerList.getCategory()));
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
