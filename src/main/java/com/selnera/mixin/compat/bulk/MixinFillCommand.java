/*
 * Wraps vanilla fill's block loop in a BulkAction scope. Placements made during the fill see an
 * active bulk action, which the BlockInput hook requires, and the scope closes even when the fill
 * throws.
 */
package com.selnera.mixin.compat.bulk;

import com.selnera.world.bulk.BulkAction;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.server.commands.FillCommand;
import net.minecraft.world.level.block.state.pattern.BlockInWorld;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Coerce;

@Mixin(FillCommand.class)
public abstract class MixinFillCommand {
    @WrapMethod(method = "fillBlocks")
    private static int hbm$bulk(CommandSourceStack source, BoundingBox setRegion, BlockInput block, @Coerce Object mode, Predicate<BlockInWorld> replaceFilter, boolean leaveDrops, Operation<Integer> original) {
        try (BulkAction action = BulkAction.begin()) {
            return original.call(source, setRegion, block, mode, replaceFilter, leaveDrops);
        }
    }
}
