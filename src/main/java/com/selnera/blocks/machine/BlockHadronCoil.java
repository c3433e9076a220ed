package com.selnera.blocks.machine;

import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Particle accelerator coil; stronger coils bend the beam harder. */
public class BlockHadronCoil extends CompatBlock {
    /** The coil's field strength. */
    public final int factor;

    public BlockHadronCoil(BlockBehaviour.Properties properties, int factor) {
        super(properties);
        this.factor = factor;
    }

    /** Adds the field strength line to an item tooltip. */
    public static void addInformation(int factor, List<Component> tooltip) {
        tooltip.add(Component.literal("Strength: " + String.format(java.util.Locale.US, "%,d", factor) + " kG").withStyle(ChatFormatting.YELLOW));
    }
}
