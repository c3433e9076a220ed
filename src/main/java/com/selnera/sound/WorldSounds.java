package com.selnera.sound;

import com.selnera.util.TickPhase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Plays sounds in the world and raises the matching game event, so that vibration listeners can pick them up.
    <p>Entity sounds raise {@link GameEvent#ENTITY_ACTION}, machine sounds {@link GameEvent#BLOCK_ACTIVATE} and
    explosions {@link GameEvent#EXPLODE}. */
public final class WorldSounds {
	private WorldSounds() {
	}

	/** Raises an entity-action game event caused by the given entity. */
	public static void entityNoise(Entity cause, double x, double y, double z, float volume) {
		noise(cause.level(), GameEvent.ENTITY_ACTION, cause, x, y, z, volume);
	}

	/** Noise for a looping sound: when it starts and then every 20 ticks of the entity's clock. */
	public static void entityLoop(Entity entity, boolean started) {
		// Raised on start, then again every 20 ticks, rather than every tick.
		if (started || TickPhase.every(entity, 20L)) {
			entityNoise(entity, entity.getX(), entity.getY(), entity.getZ(), 1.0F);
		}
	}

	/** Plays through the entity itself; silent entities raise no noise. */
	public static void play(Entity source, SoundEvent sound, float volume, float pitch) {
		// The sound itself is played regardless; only the game event depends on the silent flag.
		source.playSound(sound, volume, pitch);
		if (!source.isSilent()) {
			entityNoise(source, source.getX(), source.getY(), source.getZ(), volume);
		}
	}

	/** Raises a block-activate game event at the block centre, with no cause. */
	public static void machineNoise(Level level, BlockPos pos) {
		// A null cause means the event comes from no entity.
		noise(level, GameEvent.BLOCK_ACTIVATE, null, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, 1.0F);
	}

	/** Only audible sounds on the server raise a game event. */
	private static void noise(Level level, Holder<GameEvent> event, @Nullable Entity cause, double x, double y, double z, float volume) {
		// Volume zero or below raises nothing, and neither does any client level.
		if (volume > 0.0F && level instanceof ServerLevel server) {
			server.gameEvent(event, new Vec3(x, y, z), GameEvent.Context.of(cause));
		}
	}

	// ==================== Sound overloads ====================
	// One overload per level playSound overload; each raises an entity-action event.

    /** At the block centre, with the excepted entity as the cause. */
    public static void play(Level level, @Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        level.playSound(except, pos, sound, source, volume, pitch);
        // The excepted entity doubles as the event's cause and may be null.
        noise(level, GameEvent.ENTITY_ACTION, except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, volume);
    }

    /** At a position, with the excepted entity as the cause. */
    public static void play(Level level, @Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        level.playSound(except, x, y, z, sound, source, volume, pitch);
        noise(level, GameEvent.ENTITY_ACTION, except, x, y, z, volume);
    }

    /** At a position, with a holder-wrapped sound. */
    public static void play(Level level, @Nullable Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        level.playSound(except, x, y, z, sound, source, volume, pitch);
        noise(level, GameEvent.ENTITY_ACTION, except, x, y, z, volume);
    }

    /** Sound attached to an entity: the entity is itself the cause, at its own position. */
    public static void play(Level level, @Nullable Entity except, Entity emitter, SoundEvent sound, SoundSource source, float volume, float pitch) {
        level.playSound(except, emitter, sound, source, volume, pitch);
        // Unlike the other overloads, the cause is the emitter, not the excepted entity.
        noise(level, GameEvent.ENTITY_ACTION, emitter, emitter.getX(), emitter.getY(), emitter.getZ(), volume);
    }


    // ==================== Machine sounds ====================
    // Same shapes as above, raising a block-activate event instead.


    public static void machine(Level level, @Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        level.playSound(except, pos, sound, source, volume, pitch);
        noise(level, GameEvent.BLOCK_ACTIVATE, except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, volume);
    }

    public static void machine(Level level, @Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        level.playSound(except, x, y, z, sound, source, volume, pitch);
        noise(level, GameEvent.BLOCK_ACTIVATE, except, x, y, z, volume);
    }

    public static void machine(Level level, @Nullable Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        level.playSound(except, x, y, z, sound, source, volume, pitch);
        noise(level, GameEvent.BLOCK_ACTIVATE, except, x, y, z, volume);
    }

    public static void machine(Level level, @Nullable Entity except, Entity emitter, SoundEvent sound, SoundSource source, float volume, float pitch) {
        level.playSound(except, emitter, sound, source, volume, pitch);
        // The emitter is the cause here, as in the entity overload above.
        noise(level, GameEvent.BLOCK_ACTIVATE, emitter, emitter.getX(), emitter.getY(), emitter.getZ(), volume);
    }

    /** An explosion sound at a position, raising an explode game event. */
    public static void explosion(Level level, @Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        level.playSound(except, x, y, z, sound, source, volume, pitch);
        // Explosions raise an explode event even with no entity cause.
        noise(level, GameEvent.EXPLODE, except, x, y, z, volume);
    }
}
