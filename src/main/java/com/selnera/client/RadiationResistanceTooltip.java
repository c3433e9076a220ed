package com.selnera.client;

import com.selnera.handler.radiation.RadResistanceRule;
import com.selnera.handler.radiation.RadiationSystemNT;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tooltip trait for blocks that stop radiation: the line is appended here from a block set
 * that is rebuilt when the registries become available and replaced wholesale. A block counts
 * as soon as any of its states is resistant.
 */
public final class RadiationResistanceTooltip {

    /**
     * Volatile because the set is swapped by reference on rebuild. Readers see either the old set
     * or the new one, never a half-built one.
     */
    private static volatile ReferenceOpenHashSet<Block> blocks = new ReferenceOpenHashSet<>(0);

    private RadiationResistanceTooltip() {
    }

    /** Rebuilds the set from the registered rules, unioned with the code-registered native table. */
    public static void joined(RegistryAccess registries) {
        // The set is built fully before it is published, so append never sees it partly filled.
        ReferenceOpenHashSet<Block> next = new ReferenceOpenHashSet<>(64);
        // native table entries: every listed state's block is resistant
        RadiationSystemNT.forEachResistantState(state -> next.add(state.getBlock()));
        // registry rules: a target block counts once any of its states matches
        for (RadResistanceRule rule : registries.lookupOrThrow(RadResistanceRule.REGISTRY)) {
            for (Holder<Block> target : rule.targets()) {
                Block block = target.value();
                for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                    // One matching state is enough to mark the block. The remaining states are
                    // skipped.
                    if (rule.matches(state)) {
                        next.add(block);
                        break;
                    }
                }
            }
        }
        // Replaces the whole set at once. Blocks dropped from the rules disappear from tooltips.
        blocks = next;
    }

    /** Clears the set, so no line is shown without registry data. */
    public static void disconnected() {
        // A fresh empty set, so tooltips from the last session do not carry over.
        blocks = new ReferenceOpenHashSet<>(0);
    }

    /** Appends the shield line to a resistant block's item tooltip, right above its blast line. */
    public static void append(ItemStack stack, List<Component> tooltip) {
        // Only block items whose block is in the current set get the line.
        if (!(stack.getItem() instanceof BlockItem bi) || !blocks.contains(bi.getBlock())) {
            return;
        }
        var line = Component.literal("[").append(Component.translatable("trait.radshield")).append("]").withStyle(ChatFormatting.DARK_GREEN);
        // insert before the blast resistance or no-spawn line, or at the end if neither is present
        int at = tooltip.size();
        // Starts at index 1 so the line never lands above the item name at index 0.
        for (int i = 1; i < tooltip.size(); i++) {
            if (tooltip.get(i).getContents() instanceof TranslatableContents t
                    && (t.getKey().equals("desc.block.blastInfo.blastResistance")
                            || t.getKey().equals("hbm.desc.nospawn"))) {
                at = i;
                break;
            }
        }
        // Inserts before the first matching line, which pushes that line down.
        tooltip.add(at, line);
    }
}
