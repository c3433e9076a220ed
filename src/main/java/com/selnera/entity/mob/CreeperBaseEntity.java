package com.selnera.entity.mob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

/** Base for creeper variants with their own explosion. */
public abstract class CreeperBaseEntity extends Creeper {

    /**
     * Subclasses pass their own registered type; the creeper's swell and fuse behaviour come from
     * the vanilla superclass unchanged.
     */
    protected CreeperBaseEntity(EntityType<? extends CreeperBaseEntity> type, Level level) {
        super(type, level);
    }

    /** Runs this variant's explosion. */
    public abstract void detonate(ServerLevel level);

    /** The fuse ran out: the variant's own explosion replaces the vanilla one. */
    @Override
    protected void explodeCreeper() {
        if (!(level() instanceof ServerLevel server)) return;
        dead = true;
        detonate(server);
        discard();
    }
}
