package com.selnera.client;

import com.selnera.interfaces.IRadResistantBlock;

import dev.golem.core.client.Tooltips;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Block item tooltips: a radiation shielding line for rad-resistant blocks and a
 * blast resistance line for the mod's own highly resistant blocks.
 */
public final class BlockTraitTooltips {

    private BlockTraitTooltips() {}

    /** Explosion resistance above which the blast resistance line is shown. */
    private static final float BLASTRES = 50.0F;

    public static void register() {
        Tooltips.onItemTooltip(BlockTraitTooltips::addLines);
    }

    private static void addLines(ItemStack stack, List<Component> lines) {
        // Items that do not place a block get no extra lines.
        if (!(stack.getItem() instanceof BlockItem item)) return;
        Block block = item.getBlock();
        // Implementing the interface is not enough; isRadShielding must also return true.
        if (block instanceof IRadResistantBlock rad && rad.isRadShielding()) {
            lines.add(Component.literal("[")
                    .append(Component.translatable("trait.radshield"))
                    .append("]")
                    .withStyle(ChatFormatting.DARK_GREEN));
        }
        float resistance = block.getExplosionResistance();
        // The threshold is strict, and only blocks in the "hbm" namespace qualify. Other mods'
        // resistant blocks get no line.
        if (resistance > BLASTRES
                && BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("hbm")) {
            // Resistance is shown as the raw float text; 60 prints as "60.0".
            lines.add(Component.translatable("trait.blastres", String.valueOf(resistance))
                    .withStyle(ChatFormatting.GOLD));
        }
    }
}
