// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.CompatSquid, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.level.Level;

/** A squid-like swimming mob. */
public abstract class CompatSquid extends Squid {

    protected CompatSquid(EntityType<? extends Squid> type, Level level) {
        super(type, level);
    }
}
