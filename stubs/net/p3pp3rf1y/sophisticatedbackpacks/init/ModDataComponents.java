// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedbackpacks.init.ModDataComponents, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;

/** The item components the backpack mod declares. */
public final class ModDataComponents {
    private ModDataComponents() {}

    private static final DataComponentType<Integer> COLUMNS_TAKEN_TYPE = DataComponentType.<Integer>builder().persistent(Codec.INT).build();

    /** How many slot columns the backpack's upgrades take. */
    public static final Supplier<DataComponentType<Integer>> COLUMNS_TAKEN = () -> COLUMNS_TAKEN_TYPE;
}
