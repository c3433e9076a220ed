/*
 * Block entity for a piston that pushes one item per stroke from its slot into the block two
 * spaces ahead. serverTick moves extend by one per tick. At MAX_EXTEND it tries the insert, then
 * switches to retracting after a five-tick pause, and it calls networkPackNT every tick. On the
 * client, deserialize stores the received extension as a target, and clientTick eases renderExtend
 * toward it.
 */
package com.selnera.tileentity.network;

import com.selnera.api.block.IInsertable;
import com.selnera.blocks.machine.PistonInserter;
import com.selnera.sound.ModSounds;
import com.selnera.tileentity.ModConveyorBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityPistonInserter extends TileEntityLoadedBase {

    public ItemStack slot = ItemStack.EMPTY;
    public int extend;
    public static final int MAX_EXTEND = 25;
    public boolean isRetracting = true;
    public int delay;
    public boolean lastState;
    public double renderExtend, lastExtend;
    private int syncExtend;
    private int turnProgress;

    public TileEntityPistonInserter(BlockPos pos, BlockState state) {
        super(ModConveyorBlockEntities.PISTON_INSERTER.get(), pos, state);
    }

    public Direction getFacing() {
        BlockState state = getBlockState();
        // Falls back to UP when the current state has no FACING property.
        return state.hasProperty(PistonInserter.FACING) ? state.getValue(PistonInserter.FACING) : Direction.UP;
    }

    public void serverTick() {
        if (level == null) return;

        // A positive delay freezes the stroke, and the else branch spends one unit of it per tick.
        if (delay <= 0) {
            if (isRetracting && extend > 0) {
                extend--;
            } else if (!isRetracting) {
                extend++;
                if (extend >= MAX_EXTEND) {
                    level.playSound(null, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), ModSounds.PRESS_OPERATE.get(), SoundSource.BLOCKS, 1.0F, 1.5F);

                    Direction dir = getFacing();
                    // The target is two blocks away along the facing, not the adjacent block.
                    BlockPos target = worldPosition.relative(dir, 2);
                    Block b = level.getBlockState(target).getBlock();

                    if (b instanceof IInsertable insertable) {
                        if (!slot.isEmpty()) {
                            // Only one item leaves per stroke, and only when insertItem reports
                            // success; a refused item stays in the slot.
                            if (insertable.insertItem(level, target, dir, slot)) {
                                slot.shrink(1);
                                // Swaps the emptied stack for the shared EMPTY constant.
                                if (slot.isEmpty()) slot = ItemStack.EMPTY;
                                setChanged();
                            }
                        }
                    }
                    // Retraction and the five-tick delay follow every full extension, whether or
                    // not an item went in.
                    isRetracting = true;
                    delay = 5;
                }
            }
        } else {
            delay--;
        }

        networkPackNT();
    }

    public void clientTick() {
        lastExtend = renderExtend;
        if (turnProgress > 0) {
            // Covers a 1/turnProgress share of the remaining gap each tick: from 10 toward 14 with
            // turnProgress 2 gives 12, then turnProgress 1 gives 14.
            renderExtend = renderExtend + (syncExtend - renderExtend) / turnProgress;
            turnProgress--;
        } else {
            renderExtend = syncExtend;
        }
    }

    @Override public void serialize(RegistryFriendlyByteBuf buf) {
        buf.writeInt(this.extend);
        ItemStacks.writeOptional(buf, this.slot);
    }

    @Override public void deserialize(RegistryFriendlyByteBuf buf) {
        this.syncExtend = buf.readInt();
        this.slot = ItemStacks.readOptional(buf);
        // Gives two client ticks of easing toward the new syncExtend.
        this.turnProgress = 2;
    }

    @Override protected void saveData(DataOut output) {
        super.saveData(output);
        output.putInt("extend", extend);
        output.putBoolean("retract", isRetracting);
        output.putBoolean("state", lastState);
        // An empty slot writes no key, and loadData then falls back to EMPTY.
        if (!slot.isEmpty()) output.store("stack", ItemStacks.optionalCodec(), slot);
    }

    @Override protected void loadData(DataIn input) {
        super.loadData(input);
        extend = input.getIntOr("extend", 0);
        isRetracting = input.getBooleanOr("retract", true);
        lastState = input.getBooleanOr("state", false);
        slot = input.read("stack", ItemStacks.optionalCodec()).orElse(ItemStack.EMPTY);
    }

    @Override public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Drops the held stack at the block position and clears the slot so the stack is not also
        // kept on the removed entity.
        if (level != null && !slot.isEmpty()) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), slot);
            slot = ItemStack.EMPTY;
        }
    }
}
