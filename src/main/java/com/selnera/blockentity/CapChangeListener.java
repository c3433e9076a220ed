/*
 * Adapts a Runnable into the BooleanSupplier callback that Caps registers for a set of cells, and
 * lets the owner cancel it.
 */
package com.selnera.blockentity;

import com.selnera.platform.Caps;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

public final class CapChangeListener implements BooleanSupplier {

    private static final BooleanSupplier DEAD = () -> false;

    private BooleanSupplier target;
    private @Nullable Object registration;

    private CapChangeListener(Runnable onChange) {
        // Each call runs the action and reports true.
        this.target = () -> {
            onChange.run();
            return true;
        };
    }

    public static CapChangeListener listen(ServerLevel level, Iterable<BlockPos> cells, Runnable onChange) {
        CapChangeListener listener = new CapChangeListener(onChange);
        listener.registration = Caps.listenForCapChanges(level, cells, listener);
        return listener;
    }

    @Override
    public boolean getAsBoolean() {
        return this.target.getAsBoolean();
    }

    /**
     * Unregisters, then swaps in DEAD, so any later call runs nothing and returns false.
     */
    public void expire() {
        Caps.stopListening(this.registration);
        this.target = DEAD;
        this.registration = null;
    }
}
