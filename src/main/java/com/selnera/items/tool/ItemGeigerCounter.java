/*
 * While the counter sits in an inventory on the server, it samples the chunk radiation at the
 * carrier's block every fifth game tick. It may then play a click, whose chance and sound index
 * rise with the reading. Use prints, on the server, the environment reading and the player's own
 * radiation from HbmLivingProps, each cut to one decimal.
 */
package com.selnera.items.tool;

import com.selnera.capability.HbmLivingProps;
import com.selnera.handler.radiation.ChunkRadiationManager;
import com.selnera.sound.ModSounds;

import dev.golem.core.world.CompatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Geiger counter clicks, faster the more radiation there is where its carrier stands; used,
 * it reads out the radiation around and the dose the player took in.
 */
public class ItemGeigerCounter extends CompatItem {

	public ItemGeigerCounter(Item.Properties properties) {
		super(properties);
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		// Sampling runs every fifth game tick, and only for players.
		if (!(entity instanceof Player player) || level.getGameTime() % 5 != 0) return;
		double rad = ChunkRadiationManager.proxy.getRadiation(level, player.blockPosition());
		// A click plays with chance rad/100. At 30, a roll in [0,100) above 30 skips, so about 30%
		// of samples click. At 100 or more, every sample clicks.
		if (rad <= 0 || level.getRandom().nextDouble() * 100 > rad) return;
		// The sound index is rad/20 capped at 5: a reading of 45 gives 2, and 130 gives 6, which
		// is capped to 5. GEIGER_SOUNDS therefore needs at least six entries.
		level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.GEIGER_SOUNDS[Math.min(5, (int) (rad / 20))].get(), SoundSource.PLAYERS, 1F, 1F);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (!level.isClientSide()) {
			double env = ChunkRadiationManager.proxy.getRadiation(level, player.blockPosition());
			// (int)(env * 10) / 10D truncates toward zero to one decimal, so 3.87 becomes 38 and
			// then 3.8.
			player.displayClientMessage(Component.literal("Environmental radiation: " + (int) (env * 10) / 10D + " RAD/s").withStyle(ChatFormatting.YELLOW), false);
			player.displayClientMessage(Component.literal("Player contamination: " + (int) (HbmLivingProps.getRadiation(player) * 10) / 10D + " RAD").withStyle(ChatFormatting.YELLOW), false);
		}
		return InteractionResult.SUCCESS;
	}
}
