// Stand-in for Minecraft: net.minecraft.client.Screenshot, which no registry serves. Only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;

public final class Screenshot {
    private Screenshot() {
    }

    public static void grab(File gameDirectory, RenderTarget target, Consumer<Component> callback) {
        grab(gameDirectory, null, target, callback);
    }

    public static void grab(File gameDirectory, String fileName, RenderTarget target, Consumer<Component> callback) {
        File directory = new File(gameDirectory, "screenshots");
        directory.mkdirs();
        File file = new File(directory, fileName != null ? fileName
                : new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + ".png");
        // The image written here is blank and transparent at the target's size, whereas
        // Minecraft's Screenshot copies the target's rendered pixels into the file.
        BufferedImage image = new BufferedImage(Math.max(1, target.width), Math.max(1, target.height), BufferedImage.TYPE_INT_ARGB);
        try {
            ImageIO.write(image, "png", file);
            callback.accept(Component.literal("Saved screenshot as " + file.getName()));
        } catch (IOException e) {
            callback.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
