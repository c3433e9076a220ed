/*
 * Wraps vanilla SetBlockCommand.setBlock so each /setblock run executes inside its own bulk
 * action, which try-with-resources closes when the original returns or throws; the original's
 * result is returned unchanged.
 */
package com.selnera.mixin.compat.bulk;

import com.selnera.world.bulk.BulkAction;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.core.BlockPos;
import net.minecraft.server.commands.SetBlockCommand;
import net.minecraft.world.level.block.state.pattern.BlockInWorld;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Runs each {@code /setblock} call as one bulk action.
 */
@Mixin(SetBlockCommand.class)
public abstract class MixinSetBlockCommand {

    @WrapMethod(method = "setBlock")
    private static int hbm$bulk(CommandSourceStack source, BlockPos pos, BlockInput input, SetBlockCommand.Mode mode,
                                Predicate<BlockInWorld> filter, boolean updateNeighbours, Operation<Integer> original) {
        // Uses the no-argument begin, with no creative flag, unlike the packet handler.
        try (@SuppressWarnings("resource") var bulk = BulkAction.begin()) {
            return original.call(source, pos, input, mode, filter, updateNeighbours);
        }
    }
}
