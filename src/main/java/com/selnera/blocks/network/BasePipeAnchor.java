package com.selnera.blocks.network;

import com.selnera.lib.ForgeDirection;

import dev.golem.core.world.BlockTooltip;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shared behaviour of pipe anchors: a small block attached along its
 * FACING and open on the opposite side.
 */
public interface BasePipeAnchor extends BlockTooltip {

    /** The direction the anchor faces; the open side of the anchor is
     *  the opposite one. */
    EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /**
     * The side this anchor opens on, derived from FACING; UNKNOWN for
     * states without a facing.
     */
    static ForgeDirection openSide(BlockState state) {
        // A state without FACING has no open side and falls through as UNKNOWN.
        if (!state.hasProperty(FACING)) return ForgeDirection.UNKNOWN;
        return ForgeDirection.getOrientation(state.getValue(FACING)).getOpposite();
    }

    /** {@link #openSide} as a single ForgeDirection bit, for the net layer. */
    static int faceMask(BlockState state) {
        ForgeDirection side = openSide(state);
        // For example, an open side with ordinal 3 gives mask 1 << 3 = 8; UNKNOWN gives 0, no
        // face.
        return side == ForgeDirection.UNKNOWN ? 0 : 1 << side.ordinal();
    }

    /** The anchor shape: a 0.25..0.75 box that reaches the block edge on
     *  the open side. */
    static VoxelShape shape(BlockState state) {
        float min = 0.25F;
        float max = 0.75F;
        ForgeDirection dir = openSide(state);
        // Only the bound on the open side moves to the block edge; the other five stay at 0.25 or
        // 0.75. With UNKNOWN none move, which gives the central cube.
        float minX = dir == ForgeDirection.WEST ? 0F : min;
        float maxX = dir == ForgeDirection.EAST ? 1F : max;
        float minY = dir == ForgeDirection.DOWN ? 0F : min;
        float maxY = dir == ForgeDirection.UP ? 1F : max;
        float minZ = dir == ForgeDirection.NORTH ? 0F : min;
        float maxZ = dir == ForgeDirection.SOUTH ? 1F : max;
        return Shapes.box(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** The two fixed tooltip lines: connection type and range. */
    default void appendBlockTooltip(ItemStack stack, List<Component> out, TooltipFlag flag) {
        out.add(Component.literal("Connection Type: ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal("Single").withStyle(ChatFormatting.YELLOW)));
        out.add(Component.literal("Connection Range: ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal("10m").withStyle(ChatFormatting.YELLOW)));
    }
}
