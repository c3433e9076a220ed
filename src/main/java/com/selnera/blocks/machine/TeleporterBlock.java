/*
 * Teleporter block that creates a TeleporterBlockEntity and fills the look overlay from that
 * entity's target and power fields, and declares through caps() that it accepts FE power. The
 * overlay always gets the block name as title, then either a red no-destination row or a power row
 * and a destination row.
 */
package com.selnera.blocks.machine;

import com.selnera.blockentity.travel.TeleporterBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.LookOverlayProvider;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Teleporter block. Shows its stored power and destination in the look overlay.
 */
public class TeleporterBlock extends Block implements
        TickingEntityBlock, LookOverlayProvider, CapabilityBlock {

    public TeleporterBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TeleporterBlockEntity(pos, state);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookOverlay info) {
        // Writes nothing, not even the title, when the block entity is missing or of another type.
        if (!(level.getBlockEntity(pos) instanceof TeleporterBlockEntity tele)) return;
        info.title(getName());
        GlobalPos target = tele.target;
        // With no target the power row is skipped as well, so only the title and this red row
        // show.
        if (target == null) {
            info.row(Component.translatable("overlay.hbm.no_destination").withStyle(ChatFormatting.RED));
            return;
        }
        // Root-locale grouping gives stable separators, e.g. power 1234567 prints "1,234,567 /
        // 1,500,000". The row turns green from 1,000,000 upward, below the displayed maximum.
        info.row(Component.literal(String.format(Locale.ROOT, "%,d", tele.power)
                        + " / " + String.format(Locale.ROOT, "%,d", 1500000L))
                .withStyle(tele.power >= 1000000L ? ChatFormatting.GREEN : ChatFormatting.RED));
        // Coordinates and the dimension id string fill the translation's arguments in x, y, z,
        // dimension order.
        info.row(Component.translatable("overlay.hbm.destination",
                target.pos().getX(), target.pos().getY(), target.pos().getZ(),
                target.dimension().identifier().toString()));
    }

    @Override
    public MachineCaps caps() {
        // Caps are built for the TELEBLOCK block entity type, with power input in FE.
        return MachineCaps.of(ModBlockEntities.TELEBLOCK).powerIn().fe();
    }
}
