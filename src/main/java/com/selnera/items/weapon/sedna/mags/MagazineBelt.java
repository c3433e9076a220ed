package com.selnera.items.weapon.sedna.mags;

import com.selnera.items.weapon.sedna.BulletConfig;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A belt feed: the gun draws its rounds straight from the inventory and never reloads. The type
 * is switched with the reload key to the next accepted type the inventory has.
 */
public class MagazineBelt extends MagazineStandardBase {

	public MagazineBelt() {
		super(0, 0);
	}

	@Override
	public MagazineBelt addConfigs(BulletConfig... configs) {
		super.addConfigs(configs);
		return this;
	}

	@Override
	public int getCapacity(ItemStack stack) {
		return 0;
	}

	@Override
	public int getAmount(ItemStack stack, @Nullable Container inv) {
		BulletConfig type = getType(stack, inv);
		return type == null ? 0 : countAmmo(inv, type);
	}

	@Override
	public void setAmount(ItemStack stack, int amount) {
	}

	@Override
	public void consumeAmmo(ItemStack stack, @Nullable Container inv, int amount) {
		BulletConfig type = getType(stack, inv);
		if (type != null) takeAmmo(inv, type, amount);
	}

	@Override
	public boolean canReload(ItemStack stack, @Nullable Container inv) {
		return false;
	}

	/** Switches to the next accepted type that the inventory holds. */
	@Override
	public void reloadAction(ItemStack stack, @Nullable Container inv) {
		BulletConfig current = getType(stack, inv);
		int start = acceptedBullets.indexOf(current);
		for (int i = 1; i <= acceptedBullets.size(); i++) {
			BulletConfig next = acceptedBullets.get((start + i) % acceptedBullets.size());
			if (countAmmo(inv, next) > 0) {
				setType(stack, next);
				return;
			}
		}
	}

	@Override
	public String getAmmoStateForHud(ItemStack stack, Player player) {
		return String.valueOf(getAmount(stack, player == null ? null : player.getInventory()));
	}
}
