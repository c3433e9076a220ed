// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.CompatPrimedTnt, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

/** Primed tnt whose blast, when the fuse runs out on the server, is {@link #explodeCompat}. */
public abstract class CompatPrimedTnt extends PrimedTnt {

    private LivingEntity owner;

    protected CompatPrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    /** The entity that lit it. */
    protected void setOwnerCompat(LivingEntity owner) {
        this.owner = owner;
    }

    @Override
    public LivingEntity getOwner() {
        return owner != null ? owner : super.getOwner();
    }

    /** Explodes; true when it did. */
    protected abstract boolean explodeCompat();

    @Override
    public void tick() {
        boolean due = getFuse() <= 1;
        // The plain tnt's own blast is held off so this one's takes its place.
        if (due) setFuse(Integer.MAX_VALUE);
        super.tick();
        if (due && !isRemoved()) {
            discard();
            if (!level().isClientSide()) explodeCompat();
        }
    }
}
