/*
 * Block that carries a TileEntityPartEmitter and lets a hand drill cycle that entity's effect
 * setting through four values. Other tools, or a missing or foreign block entity, leave it
 * untouched. addInformation supplies the matching tooltip hint.
 */
package com.selnera.blocks.generic;

import com.selnera.api.block.IToolable;
import com.selnera.tileentity.deco.TileEntityPartEmitter;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class PartEmitter extends CompatBlock implements TickingBlock, IToolable {

    public PartEmitter(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPartEmitter(pos, state);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        // Returns false for any other tool, or when the entity at pos is not a
        // TileEntityPartEmitter, so nothing changes.
        if (tool != ToolType.HAND_DRILL || !(level.getBlockEntity(pos) instanceof TileEntityPartEmitter te)) return false;
        // Wraps after 3, going 0→1→2→3→0. setChanged then marks the entity dirty so the new value
        // is saved.
        te.effect = (te.effect + 1) % 4;
        te.setChanged();
        return true;
    }

    public static void addInformation(List<Component> list) {
        list.add(Component.literal("Use hand drill to cycle special effects").withStyle(ChatFormatting.GOLD));
    }

}
