/*
 * Flies a shell straight up and, once FUSE ticks have passed, acts on the server: it sends a
 * packet that shows its letter in its colour around the burst, plays a blast sound and removes
 * itself. The colour and letter are set by the second constructor and saved as ints.
 */
package com.selnera.entity.item;

import com.selnera.entity.ModNtmEntities;
import com.selnera.handler.threading.TargetPoint;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.DebugLetterLayout;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A firework shell: it climbs for {@link #FUSE} ticks and bursts into its letter in its colour. */
public class EntityFireworks extends CompatEntity {

	public static final int FUSE = 30;

	private int color;
	private char letter;

	public EntityFireworks(EntityType<? extends EntityFireworks> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	public EntityFireworks(Level level, double x, double y, double z, int color, char letter) {
		this(ModNtmEntities.FIREWORK_BALL.get(), level);
		setPos(x, y, z);
		this.color = color;
		this.letter = letter;
		// One block per tick upward; with the 30-tick fuse it bursts about 30 blocks above where
		// it started.
		setDeltaMovement(0, 1.0, 0);
	}

	@Override
	public void tick() {
		super.tick();
		// Movement is applied by hand because physics is off.
		setPos(position().add(getDeltaMovement()));
		if (tickCount < FUSE || !(level() instanceof ServerLevel server)) return;
		// ORing in 0xFF000000 sets the top byte, which is the alpha in ARGB, to full opacity; the
		// packet is addressed to the area around the burst with a range of 300.
		PacketWire.sendToAllAround(DebugLetterLayout.encode(getX(), getY(), getZ(), color | 0xFF000000, letter),
				new TargetPoint(server, getX(), getY(), getZ(), 300));
		// A volume of 20 lets the sound carry well beyond the normal range.
		server.playSound(null, getX(), getY(), getZ(), SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.AMBIENT, 20.0F, 1.0F);
		discard();
	}

	@Override
	protected void loadData(DataIn input) {
		color = input.getIntOr("color", 0);
		// The letter is stored as its char code, with a space as the fallback.
		letter = (char) input.getIntOr("letter", ' ');
	}

	@Override
	protected void saveData(DataOut output) {
		output.putInt("color", color);
		output.putInt("letter", letter);
	}
}
