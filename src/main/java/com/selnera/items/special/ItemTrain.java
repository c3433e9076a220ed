/*
 * Places rail car entities. Each ItemTrain is bound to one EnumTrainType, whose supplier resolves
 * the entity type only when the item is used. useOn spawns that type on top of a clicked
 * BlockRailNTM block, centred and facing the use rotation. It then takes one item unless a
 * creative player used it.
 */
package com.selnera.items.special;

import com.selnera.blocks.rail.BlockRailNTM;
import com.selnera.entity.ModNtmEntities;

import dev.golem.core.world.CompatItem;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.UseOnContext;

/** A train car of one {@link EnumTrainType}: used on a rail it puts the car on it. */
public class ItemTrain extends CompatItem {

    /**
     * Which car this item places; fixed at construction.
     */
    public final EnumTrainType type;

    public ItemTrain(Properties properties, EnumTrainType type) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Tested before the client check, so both sides reject non-rail blocks with FAIL.
        if (!(context.getLevel().getBlockState(context.getClickedPos()).getBlock() instanceof BlockRailNTM)) return InteractionResult.FAIL;
        if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
        Entity car = type.entity.get().create(context.getLevel(), EntitySpawnReason.SPAWN_ITEM_USE);
        // Entity creation can yield null; the item is then kept and the use fails.
        if (car == null) return InteractionResult.FAIL;
        BlockPos pos = context.getClickedPos();
        // Centred in x and z and one block up: a rail at 4,70,9 puts the car at 4.5,71,9.5, with
        // the use rotation as yaw and zero pitch.
        car.snapTo(pos.getX() + 0.5D, pos.getY() + 1D, pos.getZ() + 0.5D, context.getRotation(), 0F);
        context.getLevel().addFreshEntity(car);
        // Without a player the item is always consumed; only a creative player keeps it.
        if (context.getPlayer() == null || !context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }

    public enum EnumTrainType {
        /**
         * The lambda delays the registry .get() until a car is placed rather than when the enum is
         * initialised.
         */
        CARGO_TRAM(() -> ModNtmEntities.CARGO_TRAM.get()),
        CARGO_TRAM_TRAILER(() -> ModNtmEntities.CARGO_TRAM_TRAILER.get());

        /** The car's entity. */
        public final Supplier<? extends EntityType<?>> entity;

        EnumTrainType(Supplier<? extends EntityType<?>> entity) {
            this.entity = entity;
        }
    }
}
