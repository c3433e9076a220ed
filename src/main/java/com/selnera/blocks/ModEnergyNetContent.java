package com.selnera.blocks;

import com.selnera.sound.EnergyNetSounds;
import com.selnera.tileentity.ModEnergyNetBlockEntities;

import dev.golem.core.data.GolemComponent;

import net.minecraft.core.BlockPos;

/**
 * The power network's own data components, plus initialisation of its blocks,
 * block entities and sounds.
 */
public final class ModEnergyNetContent {

    /**
     * Holds only static declarations, so it is never instantiated.
     */
    private ModEnergyNetContent() {}

    /** The first endpoint a wire was dropped on while it is still being placed. */
    public static final GolemComponent<BlockPos> WIRE_START =
            GolemComponent.of("hbm", "wire_start", BlockPos.CODEC);

    /** The charge held by a capacitor. */
    public static final GolemComponent<Long> CAPACITOR_POWER =
            GolemComponent.longValue("hbm", "capacitor_power");

    /** The charge stored in a single battery. */
    public static final GolemComponent<Long> BATTERY_POWER =
            GolemComponent.longValue("hbm", "battery_power");

    /**
     * Each call loads its class so that its static registration runs. The blocks come first, since
     * the block entities and sounds are set up after them.
     */
    public static void init() {
        ModEnergyNetBlocks.init();
        ModEnergyNetBlockEntities.init();
        EnergyNetSounds.init();
    }
}
