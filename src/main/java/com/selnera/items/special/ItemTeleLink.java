/*
 * Stores a teleporter destination on the held stack and passes it on to teleporters. On the
 * server, useOn checks the clicked block. If it is a TileEntityMachineTeleporter, the stored link
 * becomes that teleporter's target. For any other block, a new link is written holding the
 * position above the clicked block and the current dimension id. The link is a CompoundTag with
 * int keys x, y and z and string key dim, kept in the TELE_LINK component. The tooltip reads back
 * the same keys with the same fallbacks.
 */
package com.selnera.items.special;

import com.selnera.tileentity.machine.TileEntityMachineTeleporter;
import com.selnera.items.ModRadarUtilityItems;

import dev.golem.core.Ids;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;

/**
 * The teleporter linker: used on any block it remembers the spot above it as a destination; used
 * on a teleporter it sends the teleporter there.
 */
public class ItemTeleLink extends CompatItem {

    public ItemTeleLink(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client only reports success, so reading and writing the link happens on the server
        // alone.
        if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
        ItemStack stack = context.getItemInHand();
        if (context.getLevel().getBlockEntity(context.getClickedPos()) instanceof TileEntityMachineTeleporter teleporter) {
            CompoundTag link = ModRadarUtilityItems.TELE_LINK.get(stack).orElse(null);
            // A linker that was never set cannot configure a teleporter, so the use fails and the
            // teleporter is left unchanged.
            if (link == null) return InteractionResult.FAIL;
            // Missing keys fall back to the overworld and 0, so a partial tag still yields a
            // target: a tag holding only x=5 gives 5,0,0 in the overworld.
            teleporter.setTarget(GlobalPos.of(ResourceKey.create(Registries.DIMENSION, Ids.parse(link.getStringOr("dim", "minecraft:overworld"))),
                    new BlockPos(link.getIntOr("x", 0), link.getIntOr("y", 0), link.getIntOr("z", 0))));
            return InteractionResult.SUCCESS;
        }
        // Whatever face was clicked, the stored spot is the block above: clicking a block at
        // 10,64,-3 stores 10,65,-3.
        BlockPos target = context.getClickedPos().above();
        CompoundTag link = new CompoundTag();
        link.putInt("x", target.getX());
        link.putInt("y", target.getY());
        link.putInt("z", target.getZ());
        link.putString("dim", context.getLevel().dimension().identifier().toString());
        // Replaces any earlier link on the stack.
        ModRadarUtilityItems.TELE_LINK.set(stack, link);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        ModRadarUtilityItems.TELE_LINK.get(stack).ifPresent(link -> tooltip.add(Component.literal(
                "x: " + link.getIntOr("x", 0) + " y: " + link.getIntOr("y", 0) + " z: " + link.getIntOr("z", 0)
                        + " (" + link.getStringOr("dim", "minecraft:overworld") + ")").withStyle(ChatFormatting.GRAY)));
    }
}
