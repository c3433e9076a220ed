/*
 * Sends a gun sound from the server to nearby clients as a registry id string, a sound source and
 * a position packed into eighths of a block. send resolves the id, works out the sound's audible
 * range from its volume, and sends the payload to each player in the level within that range.
 * handleClient on the client drops payloads whose legacy flag differs from the config, turns the
 * id back into a SoundEvent, and plays it seeded at the unpacked position.
 */
package com.selnera.packet;

import com.selnera.config.ClientConfig;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.world.Sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record GunSoundPayload(boolean legacy, String soundId, SoundSource source, int x, int y, int z,
                              float volume, float pitch, long seed) implements GolemPayload {

	public static final GolemCodec<GunSoundPayload> CODEC = GolemCodec.of(
			GunSoundPayload.class, Ids.of("hbm", "gun_sound"),
			(v, b) -> {
				b.writeBoolean(v.legacy); b.writeUtf(v.soundId);
				// The source travels as its ordinal; the decoder maps an out-of-range ordinal to
				// PLAYERS.
				b.writeVarInt(v.source.ordinal());
				b.writeInt(v.x); b.writeInt(v.y); b.writeInt(v.z);
				b.writeFloat(v.volume); b.writeFloat(v.pitch); b.writeLong(v.seed);
			},
			b -> {
				boolean legacy = b.readBoolean();
				String soundId = b.readUtf(256);
				int ord = b.readVarInt();
				SoundSource[] all = SoundSource.values();
				SoundSource source = (ord >= 0 && ord < all.length) ? all[ord] : SoundSource.PLAYERS;
				return new GunSoundPayload(legacy, soundId, source,
						b.readInt(), b.readInt(), b.readInt(),
						b.readFloat(), b.readFloat(), b.readLong());
			});

	/** Position is carried as fixed-point eighths of a block. */
	public GunSoundPayload(boolean legacy, SoundEvent sound, SoundSource source,
	                        double x, double y, double z, float volume, float pitch, long seed) {
		// The cast truncates toward zero: x = 10.3 gives (int) 82.4 = 82, which the client turns
		// back into 10.25, and -10.3 gives -82, or -10.25, so positions are exact only to 1/8
		// block.
		this(legacy, idOf(sound), source,
				(int) (x * 8.0), (int) (y * 8.0), (int) (z * 8.0),
				volume, pitch, seed);
	}

	public GunSoundPayload(boolean legacy, Holder<SoundEvent> sound, SoundSource source,
	                        double x, double y, double z, float volume, float pitch, long seed) {
		// The holder is unwrapped with value() and then follows the SoundEvent path.
		this(legacy, sound.value(), source, x, y, z, volume, pitch, seed);
	}

	public static void send(ServerLevel level, boolean legacy, SoundEvent sound, SoundSource source,
	                        double x, double y, double z, float volume, float pitch, long seed) {
		// A null sound sends nothing.
		if (sound == null) return;
		GunSoundPayload p = new GunSoundPayload(legacy, sound, source, x, y, z, volume, pitch, seed);
		// The check compares squared distances so no square root is needed; for example a range of
		// 16 gives r2 = 256.
		double r = sound.getRange(volume);
		double r2 = r * r;
		// The loop covers every player in the level, not only players tracking a given entity, and
		// filters them by distance alone.
		for (ServerPlayer tracking : level.players())
			if (tracking.distanceToSqr(x, y, z) <= r2) GolemNetwork.sendToPlayer(tracking, CODEC, p);
	}

	/** Client: plays only when the payload's legacy flag matches ClientConfig.GUN_ANIMS_LEGACY. */
	public static void handleClient(GunSoundPayload p, GolemNetwork.ClientContext ctx) {
		if (p.legacy != ClientConfig.GUN_ANIMS_LEGACY || ctx.level() == null) return;

		SoundEvent event;
		// A malformed id string makes parsing throw, and an id with no registered sound returns
		// null; in both cases nothing plays.
		try { event = Sounds.get(Ids.parse(p.soundId)); } catch (IllegalArgumentException e) { return; }
		if (event == null) return;
		// The position is divided by 8.0 to undo the fixed-point packing, and the server's seed is
		// passed so each client picks the same random variation.
		ctx.level().playSeededSound(ctx.player(), p.x / 8.0, p.y / 8.0, p.z / 8.0,
				BuiltInRegistries.SOUND_EVENT.wrapAsHolder(event), p.source, p.volume, p.pitch, p.seed);
	}

	private static String idOf(SoundEvent sound) {
		Identifier id = BuiltInRegistries.SOUND_EVENT.getKey(sound);

		// A sound that is not in the registry is sent as the fixed string "minecraft:empty"
		// instead of a null id.
		return id == null ? "minecraft:empty" : id.toString();
	}

	@Override public Identifier id() { return CODEC.id(); }
}
