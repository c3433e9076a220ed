package com.selnera.inventory.gui;

import com.selnera.tileentity.IUpgradeInfoProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

/**
 * Looks up the upgrade info provider of the currently open screen.
 */
public final class UpgradeInfoHelper {
    private UpgradeInfoHelper() {}

    /**
     * The {@link IUpgradeInfoProvider} behind the currently open screen, or null if the open screen does not implement {@link IUpgradeInfoProviderSource}.
     */
    public static @Nullable IUpgradeInfoProvider resolveProvider() {
        // Reads the client's open screen, so this runs on the client side only; it is null when no
        // screen is open.
        Screen open = Minecraft.getInstance().screen;
        // A null screen fails the instanceof test and falls through to null.
        if (open instanceof IUpgradeInfoProviderSource source) {
            return source.getUpgradeInfoProvider();
        }
        return null;
    }
}
