/*
 * Works out, once per item, a brightened average colour of its item texture and keeps it in a
 * shared map. The method is synchronized because that map is a plain HashMap filled through
 * computeIfAbsent.
 */
package com.selnera.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Colours taken from an item's texture. */
public final class StackColor {
    /**
     * Keyed by item, so all stacks of one item share a colour; the white fallback is stored too,
     * so an unreadable texture is not read again.
     */
    private static final Map<Item, Integer> AMPLIFIED = new HashMap<>();

    private StackColor() {}

    /**
     * The average colour (0xRRGGBB) of the opaque pixels of the item's texture, brightened until
     * its strongest channel is full; white for an empty stack or a texture that can't be read.
     */
    public static synchronized int amplified(ItemStack stack) {
        if (stack.isEmpty()) return 0xFFFFFF;
        return AMPLIFIED.computeIfAbsent(stack.getItem(), StackColor::compute);
    }

    private static int compute(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        // An item with id namespace:path is read from namespace:textures/item/path.png.
        Identifier texture = Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png");
        long r = 0, g = 0, b = 0, n = 0;
        try (InputStream in = Minecraft.getInstance().getResourceManager().open(texture)) {
            BufferedImage image = ImageIO.read(in);
            if (image == null) return 0xFFFFFF;
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    int argb = image.getRGB(x, y);
                    // Pixels with alpha below 128 are skipped and don't count towards the average.
                    if ((argb >>> 24) < 128) continue;
                    r += argb >> 16 & 0xFF;
                    g += argb >> 8 & 0xFF;
                    b += argb & 0xFF;
                    n++;
                }
            }
        } catch (IOException e) {
            return 0xFFFFFF;
        }
        if (n == 0) return 0xFFFFFF;
        r /= n;
        g /= n;
        b /= n;
        // Scales the strongest channel to 255: an average of (100, 50, 25) gives max 100 and (255,
        // 127, 63) by integer division. The floor of 1 keeps an all-black average from dividing by
        // zero, leaving it black.
        long max = Math.max(1, Math.max(r, Math.max(g, b)));
        return (int) (r * 255 / max) << 16 | (int) (g * 255 / max) << 8 | (int) (b * 255 / max);
    }
}
