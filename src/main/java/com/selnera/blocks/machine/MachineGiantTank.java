/*
 * A multiblock fluid tank whose fluid lives in the core's tankNew. Breaking the tank writes the
 * fluid type, amount, non-zero pressure and mode onto the dropped item, and placing that item
 * restores them on the server. Every position is resolved to the core through MultiblockSurface,
 * for the container, the comparator output and the shift-click that sets the fluid type with a
 * fluid identifier item.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.ModDataComponents;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.tileentity.machine.TileEntityMachineGiantTank;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Position;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Abstract, so only subclasses are placed as blocks.
 */
public abstract class MachineGiantTank extends BlockMultiblockMachine implements IFluidConnectorBlockMK2, WorldlyContainerHolder {

    protected MachineGiantTank(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity placer,
                             final ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Restore the fluid stored on the item into the core's tank.
        if (level.isClientSide() || !ModDataComponents.FLUID_AMOUNT.has(stack)) return;
        final BlockPos c = MultiblockSurface.coreOfAny(level, pos);
        if (c == null || !(level.getBlockEntity(c) instanceof TileEntityMachineGiantTank te)) return;
        te.setTankType(ModDataComponents.fluid(stack));
        te.tankNew.withPressure(ModDataComponents.fluidPressure(stack));
        // The stored amount is clamped to the tank's range. Example: with max fill 1000, an item
        // carrying 1500 fills to 1000, and a negative amount fills to 0.
        te.tankNew.setFill(Math.max(0, Math.min(te.tankNew.getMaxFill(), ModDataComponents.fluidAmount(stack))));
        // Mode defaults to 0 when absent and is clamped into 0..3, so a stored 7 becomes 3.
        te.mode = (short) Mth.clamp(ModDataComponents.GIANT_TANK_MODE.getOr(stack, 0), 0, 3);
        te.setChanged();
    }

    @Override
    public java.util.List<ItemStack> getDrops(final BlockState state, final LootParams.Builder params) {
        // Exactly one item always drops, and it stays plain when the tank is empty.
        ItemStack drop = new ItemStack(this);
        // The broken core's own block entity, or else the broken position resolved back to the
        // core, gives the tank.
        final BlockPos here = BlockPos.containing(params.getParameter(LootContextParams.ORIGIN));
        final BlockPos c = MultiblockSurface.coreOfAny(params.getLevel(), here);
        BlockEntity source = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        // When the loot context's block entity is not a tank, as when a non-core part breaks, the
        // core's entity is used instead.
        if (!(source instanceof TileEntityMachineGiantTank) && c != null) source = params.getLevel().getBlockEntity(c);
        // Empty tanks write nothing. Their plain drop then has no FLUID_AMOUNT, so setPlacedBy
        // skips restoring.
        if (source instanceof TileEntityMachineGiantTank te && te.tankNew.getFill() > 0) {
            ModDataComponents.fluid(drop, te.tankNew.getTankType());
            ModDataComponents.fluidAmount(drop, te.tankNew.getFill());
            // Pressure is written only when non-zero.
            if (te.tankNew.getPressure() != 0) ModDataComponents.fluidPressure(drop, te.tankNew.getPressure());
            ModDataComponents.GIANT_TANK_MODE.set(drop, (int) te.mode);
        }
        return List.of(drop);
    }

    @Override
    public WorldlyContainer getContainer(final BlockState state, final LevelAccessor level, final BlockPos pos) {
        final BlockPos c = MultiblockSurface.coreOfAny(level, pos);
        // Null when no core is found or its entity is not a WorldlyContainer.
        return c != null && level.getBlockEntity(c) instanceof WorldlyContainer me ? me : null;
    }

    @Override
    public boolean hasAnalogOutputSignal(final BlockState state) {
        return true;
    }

    @Override
    protected int onAnalogOutputSignal(final BlockState state, final Level level, final BlockPos pos) {
        // Comparators at any part read the core tank's power, or 0 without a core tank.
        return MultiblockSurface.coreEntity(level, pos) instanceof TileEntityMachineGiantTank te
                ? te.tankNew.getRedstoneComparatorPower() : 0;
    }

    @Override
    protected InteractionResult onUseItem(final BlockState state, final Level level, final BlockPos pos, final Player player,
                                           final InteractionHand hand, final ItemStack stack, final BlockHitResult hit) {
        // Sneaking with a fluid identifier item sets the core's type to what the item reports at
        // the core's coordinates. Only the server changes the type and sends the message, but both
        // sides return SUCCESS so the click is consumed.
        if (player.isShiftKeyDown() && stack.getItem() instanceof IItemFluidId swap) {
            if (!level.isClientSide() && MultiblockSurface.coreEntity(level, pos)
                    instanceof TileEntityMachineGiantTank te) {
                final BlockPos c = te.getBlockPos();
                final FluidType type = swap.getType(level, c.getX(), c.getY(), c.getZ(), stack);
                te.setTankType(type);
                player.sendSystemMessage(Component.literal("Changed type to ")
                        .withStyle(ChatFormatting.YELLOW).append(type.getDisplayName()).append("!"));
            }
            return InteractionResult.SUCCESS;
        }
        // Any other item lets the empty-hand handler run.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    protected InteractionResult onUseWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                                  final Player player, final BlockHitResult hit) {
        // Sneaking with an empty hand is consumed here and does nothing, so the base class
        // handling runs only when not sneaking.
        if (player.isShiftKeyDown()) return InteractionResult.SUCCESS;
        return super.onUseWithoutItem(state, level, pos, player, hit);
    }

}
