// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.SpawnEggs, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/** Spawn eggs; the colours are the egg model's tints. */
public final class SpawnEggs {
    private SpawnEggs() {}

    public static Item create(Supplier<? extends EntityType<? extends Mob>> type, int primary, int secondary, Item.Properties p) {
        return new Egg(type, p);
    }

    /** Spawns its mob on the clicked face. */
    public static final class Egg extends Item {
        final Supplier<? extends EntityType<? extends Mob>> type;

        Egg(Supplier<? extends EntityType<? extends Mob>> type, Properties p) {
            super(p);
            this.type = type;
        }

        @Override
        public InteractionResult useOn(UseOnContext context) {
            if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
            Mob mob = type.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
            if (mob == null) return InteractionResult.FAIL;
            BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
            mob.teleportTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            level.addFreshEntity(mob);
            context.getItemInHand().shrink(1);
            return InteractionResult.SUCCESS;
        }
    }
}
