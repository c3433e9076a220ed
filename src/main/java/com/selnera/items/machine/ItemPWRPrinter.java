package com.selnera.items.machine;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;

/**
 * The PWR printer: held against an assembled PWR it prints the reactor's layout, shown in the slice
 * printer screen once the print reaches the client.
 */
public class ItemPWRPrinter extends Item {

    /** Opens the slice printer screen; the client installs it, elsewhere it does nothing. */
    public static ScreenOpener OPEN_SCREEN = (minX, minY, minZ, maxX, maxY, maxZ, dir, whitelist) -> {};

    public ItemPWRPrinter(Properties properties) {
        super(properties);
    }

    @FunctionalInterface
    public interface ScreenOpener {
        void open(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, Direction dir, PwrPrintData whitelist);
    }
}
