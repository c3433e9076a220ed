// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.KeyMappings, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Key mappings registered the same on every host, and what is held. */
public final class KeyMappings {
    private static final List<Mapping> REGISTERED = new CopyOnWriteArrayList<>();
    private static final Map<Identifier, KeyMapping.Category> CATEGORIES = new ConcurrentHashMap<>();

    private KeyMappings() {}

    /** A mapping registered through the library. */
    public static class Mapping extends KeyMapping {
        public Mapping(String name, InputConstants.Type type, int key, Category category) {
            super(name, type, key, category);
        }

        public boolean isHeld() {
            return isDown();
        }

        /** The name of the bound key. */
        public Component getTranslatedKeyMessage() {
            return Component.translatable(getKey().getName());
        }
    }

    /** A keyboard mapping named {@code name} in the category {@code namespace:category}. */
    public static Mapping register(String namespace, String name, int key, String category) {
        return register(namespace, name, InputConstants.Type.KEYBOARD, key, category);
    }

    public static Mapping register(String namespace, String name, InputConstants.Type type, int key, String category) {
        KeyMapping.Category in = CATEGORIES.computeIfAbsent(Identifier.fromNamespaceAndPath(namespace, category), KeyMapping.Category::register);
        Mapping mapping = new Mapping(name, type, key, in);
        REGISTERED.add(mapping);
        return mapping;
    }

    public static boolean isHeld(KeyMapping mapping) {
        return mapping.isDown();
    }

    /** Whether the mapping is bound to this mouse button. */
    public static boolean matchesMouse(KeyMapping mapping, int button) {
        return mapping.matchesMouse(new MouseButtonInfo(button, 0));
    }

    /** Whether the keyboard key is held: a mapping of the game's or the library's bound to it is down. */
    public static boolean isKeyDown(int key) {
        InputConstants.Key bound = InputConstants.Type.KEYBOARD.getOrCreate(key);
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings)
            if (mapping.getKey().equals(bound) && mapping.isDown()) return true;
        for (KeyMapping mapping : REGISTERED)
            if (mapping.getKey().equals(bound) && mapping.isDown()) return true;
        return false;
    }
}
