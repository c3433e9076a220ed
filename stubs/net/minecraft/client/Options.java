// Stand-in for Minecraft: net.minecraft.client.Options, which no registry serves. Only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, KeyMapping.Category.INVENTORY);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, 2, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping[] keyMappings = {keyAttack, keyUse, keyPickItem, keyJump, keyShift, keyInventory};
    public boolean hideGui;
    private final File optionsFile;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", 70);
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>("options.framerateLimit", 120);
    private final OptionInstance<Boolean> enableVsync = new OptionInstance<>("options.vsync", true);
    private final OptionInstance<Boolean> ambientOcclusion = new OptionInstance<>("options.ao", true);

    public Options(Minecraft minecraft, File gameDirectory) {
        // Only builds the file path and never reads it, unlike the game, whose constructor loads
        // saved options from options.txt.
        this.optionsFile = new File(gameDirectory, "options.txt");
    }

    public CameraType getCameraType() {
        return this.cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public OptionInstance<Integer> fov() {
        return this.fov;
    }

    public OptionInstance<Integer> framerateLimit() {
        return this.framerateLimit;
    }

    public OptionInstance<Boolean> enableVsync() {
        return this.enableVsync;
    }

    public OptionInstance<Boolean> ambientOcclusion() {
        return this.ambientOcclusion;
    }

    public void save() {
        // Writes only these few entries, where the game saves every option.
        List<String> lines = new ArrayList<>();
        lines.add("fov:" + this.fov.get());
        lines.add("maxFps:" + this.framerateLimit.get());
        lines.add("enableVsync:" + this.enableVsync.get());
        lines.add("ao:" + this.ambientOcclusion.get());
        lines.add("perspective:" + this.cameraType.ordinal());
        for (KeyMapping mapping : this.keyMappings) lines.add("key_" + mapping.getName() + ":" + mapping.getKey().getName());
        try {
            Files.write(this.optionsFile.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Rethrows a write failure, unlike the game, which logs it and carries on.
            throw new UncheckedIOException(e);
        }
    }
}
