// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.MouseInput, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;

/** Mouse buttons: which are held, and listeners told of each press and release. */
public final class MouseInput {
    private static final List<ButtonListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    private MouseInput() {}

    @FunctionalInterface
    public interface ButtonListener {
        void onButton(int button, boolean pressed);
    }

    public static void onButton(ButtonListener listener) {
        LISTENERS.add(listener);
    }

    public static boolean isDown(int button) {
        return HELD.contains(button);
    }

    /** A press or release of the button, as the mouse gives it: listeners first, then the mappings bound to it. */
    public static void fireButton(int button, boolean pressed) {
        if (pressed) HELD.add(button);
        else HELD.remove(button);
        for (ButtonListener listener : LISTENERS) listener.onButton(button, pressed);
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
        KeyMapping.set(key, pressed);
        if (pressed) KeyMapping.click(key);
    }
}
