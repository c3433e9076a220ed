package com.selnera.entity.logic;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.effect.EntityEMPBlast;
import com.selnera.explosion.ElectromagneticPulse;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * An electromagnetic pulse: it shows its shock ring once and then knocks out the power of every
 * machine within {@link #radius} again and again for {@link #LIFE} ticks, so nothing can be
 * restarted while it lasts.
 */
public class EMPEntity extends CompatEntity {

	public static final int LIFE = 300;
	public static final int PERIOD = 20;

	public int radius = 50;

	public EMPEntity(EntityType<? extends EMPEntity> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel server)) return;
		if (tickCount == 1) {
			EntityEMPBlast ring = new EntityEMPBlast(ModNtmEntities.EMP_BLAST.get(), server);
			ring.setPos(getX(), getY(), getZ());
			ring.scale = radius;
			server.addFreshEntity(ring);
		}
		if (tickCount % PERIOD == 1) ElectromagneticPulse.sphere(server, blockPosition(), radius);
		if (tickCount >= LIFE) discard();
	}

	@Override
	protected void loadData(DataIn input) {
		radius = input.getIntOr("radius", 50);
		tickCount = input.getIntOr("age", 0);
	}

	@Override
	protected void saveData(DataOut output) {
		output.putInt("radius", radius);
		output.putInt("age", tickCount);
	}
}
