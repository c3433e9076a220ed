package com.selnera.platform;

import com.selnera.sound.EntitySounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;

import org.jspecify.annotations.Nullable;

/** What the mod asks of the loader it runs on, answered the same way on each. */
public final class Platform {
	private Platform() {
	}

	public static boolean isClient() {
		return dev.golem.core.platform.Platform.isClient();
	}

	public static boolean isModLoaded(String modId) {
		return dev.golem.core.platform.Platform.isModLoaded(modId);
	}

	public static boolean isFakePlayer(Player player) {
		return dev.golem.core.platform.Platform.isFakePlayer(player);
	}

	/** Readies a mob spawned by the mod the way a natural spawn is readied. */
	public static @Nullable SpawnGroupData finalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
			EntitySpawnReason reason, @Nullable SpawnGroupData data) {
		return mob.finalizeSpawn(level, difficulty, reason, data);
	}

	/** Whether the entity may break the block: mob griefing is on and the block is not unbreakable. */
	public static boolean canEntityDestroyBlock(ServerLevel level, BlockPos pos, BlockState state, Entity entity) {
		return level.getGameRules().get(GameRules.MOB_GRIEFING) && state.getDestroySpeed(level, pos) >= 0F;
	}

	/** Whether the stack may be put into an item that holds items (a bundle, a shulker box). */
	public static boolean canFitInsideContainerItems(ItemStack stack) {
		return stack.getItem().canFitInsideContainerItems();
	}

	/**
	 * The sound a player makes at a position, as it is to be played; null would cancel it. No
	 * loader hook changes it here, so it is played as given.
	 */
	public static EntitySounds.@Nullable Emission soundAtPosition(ServerLevel level, double x, double y, double z,
			Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		return new EntitySounds.Emission(sound, source, volume, pitch);
	}

	/** Compares dotted versions part by part, numbers by value: positive when a is newer than b. */
	public static int compareVersions(String a, String b) {
		String[] left = a.split("[.\\-+_ ]");
		String[] right = b.split("[.\\-+_ ]");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			String l = i < left.length ? left[i] : "0";
			String r = i < right.length ? right[i] : "0";
			int result;
			if (l.matches("\\d+") && r.matches("\\d+")) result = Long.compare(Long.parseLong(l), Long.parseLong(r));
			else result = l.compareTo(r);
			if (result != 0) return result;
		}
		return 0;
	}
}
