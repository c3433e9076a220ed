package com.selnera.client.render.flywheel;

import com.selnera.Constants;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Atlas sprites that instanced visuals sample. Vanilla only advances a sprite's animation while something drawn the
 * vanilla way uses it; sprites handed to instances are recorded here so the atlas keeps them animated too. Also
 * tells which standalone textures are translucent, so visuals can pick a blending material only where needed.
 */
public final class VisualTextures {

    private static final Set<TextureAtlasSprite> ANIMATED = ConcurrentHashMap.newKeySet();

    private static final Map<Identifier, Boolean> TRANSLUCENT = new ConcurrentHashMap<>();

    private VisualTextures() {}

    /**
     * Whether a texture has partly transparent pixels (alpha strictly between 0 and 255), which need blending rather
     * than a cutout. Read once per texture; a missing or unreadable texture counts as not translucent.
     */
    public static boolean translucentTexture(Identifier texture) {
        return TRANSLUCENT.computeIfAbsent(texture, VisualTextures::scan);
    }

    private static boolean scan(Identifier texture) {
        ResourceManager resources = Minecraft.getInstance().getResourceManager();
        if (resources == null) return false;
        Optional<Resource> resource = resources.getResource(texture);
        if (resource.isEmpty()) return false;
        try (InputStream in = resource.get().open()) {
            BufferedImage image = ImageIO.read(in);
            if (image == null || !image.getColorModel().hasAlpha()) return false;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int alpha = image.getRGB(x, y) >>> 24;
                    if (alpha != 0 && alpha != 255) return true;
                }
            }
            return false;
        } catch (IOException e) {
            Constants.LOG.warn("Could not read texture {}: {}", texture, e.toString());
            return false;
        }
    }

    /** Marks a sprite as sampled by a visual, so it keeps animating. */
    public static void animated(TextureAtlasSprite sprite) {
        ANIMATED.add(sprite);
    }

    /** The sprites marked so far. */
    public static Set<TextureAtlasSprite> animatedSprites() {
        return Collections.unmodifiableSet(ANIMATED);
    }

    /** Forgets the marks and the translucency checks, e.g. when resources are reloaded. */
    public static void clear() {
        ANIMATED.clear();
        TRANSLUCENT.clear();
    }
}
