package com.selnera.items.weapon.sedna.mags;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.particle.casing.Casing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A magazine that holds rounds of one accepted type at a time. Its type, count and the counts
 * around a reload are kept in the gun's state under its own index, so two magazines of one gun
 * never mix.
 */
public abstract class MagazineStandardBase implements Magazine<BulletConfig> {

	public static final String KEY_MAG_TYPE = "magtype";
	public static final String KEY_MAG_COUNT = "magcount";
	public static final String KEY_MAG_PREV = "magprev";
	public static final String KEY_MAG_AFTER = "magafter";

	/** The index that keeps this magazine's state apart from the gun's other magazines. */
	public final int index;
	public final int capacity;
	public List<BulletConfig> acceptedBullets = new ArrayList<>();

	protected MagazineStandardBase(int index, int capacity) {
		this.index = index;
		this.capacity = capacity;
	}

	public MagazineStandardBase addConfigs(BulletConfig... configs) {
		for (BulletConfig config : configs) acceptedBullets.add(config);
		return this;
	}

	@Override
	public @Nullable BulletConfig getType(ItemStack stack, @Nullable Container inv) {
		BulletConfig type = BulletConfigs.byIndex(ItemGunBaseNT.getInt(stack, KEY_MAG_TYPE + index));
		return type != null && acceptedBullets.contains(type) ? type : acceptedBullets.isEmpty() ? null : acceptedBullets.get(0);
	}

	@Override
	public void setType(ItemStack stack, BulletConfig type) {
		ItemGunBaseNT.setInt(stack, KEY_MAG_TYPE + index, BulletConfigs.indexOf(type));
	}

	@Override
	public int getCapacity(ItemStack stack) {
		return capacity;
	}

	@Override
	public int getAmount(ItemStack stack, @Nullable Container inv) {
		return ItemGunBaseNT.getInt(stack, KEY_MAG_COUNT + index);
	}

	@Override
	public void setAmount(ItemStack stack, int amount) {
		ItemGunBaseNT.setInt(stack, KEY_MAG_COUNT + index, amount);
	}

	@Override
	public void consumeAmmo(ItemStack stack, @Nullable Container inv, int amount) {
		setAmount(stack, Math.max(getAmount(stack, inv) - amount, 0));
	}

	/** Room left and a round of a usable type in the inventory. */
	@Override
	public boolean canReload(ItemStack stack, @Nullable Container inv) {
		if (inv == null || getAmount(stack, inv) >= getCapacity(stack)) return false;
		BulletConfig type = getType(stack, inv);
		if (getAmount(stack, inv) > 0) return type != null && countAmmo(inv, type) > 0;
		for (BulletConfig config : acceptedBullets) if (countAmmo(inv, config) > 0) return true;
		return false;
	}

	/** An empty magazine takes the first accepted type found in the inventory. */
	@Override
	public void initNewType(ItemStack stack, @Nullable Container inv) {
		if (inv == null || getAmount(stack, inv) > 0) return;
		for (BulletConfig config : acceptedBullets) {
			if (countAmmo(inv, config) > 0) {
				setType(stack, config);
				return;
			}
		}
	}

	@Override
	public @Nullable ItemStack getIconForHud(ItemStack stack, Player player) {
		BulletConfig type = getType(stack, player == null ? null : player.getInventory());
		return type == null || type.ammoItem() == null ? null : new ItemStack(type.ammoItem());
	}

	@Override
	public String getAmmoStateForHud(ItemStack stack, Player player) {
		return getAmount(stack, player == null ? null : player.getInventory()) + " / " + getCapacity(stack);
	}

	@Override
	public @Nullable Casing getCasing(ItemStack stack, @Nullable Container inv) {
		BulletConfig type = getType(stack, inv);
		Object casing = type == null ? null : type.casing;
		return casing instanceof Casing particleCasing ? particleCasing : null;
	}

	@Override public int getAmountBeforeReload(ItemStack stack) { return ItemGunBaseNT.getInt(stack, KEY_MAG_PREV + index); }
	@Override public void setAmountBeforeReload(ItemStack stack, int amount) { ItemGunBaseNT.setInt(stack, KEY_MAG_PREV + index, amount); }
	@Override public int getAmountAfterReload(ItemStack stack) { return ItemGunBaseNT.getInt(stack, KEY_MAG_AFTER + index); }
	@Override public void setAmountAfterReload(ItemStack stack, int amount) { ItemGunBaseNT.setInt(stack, KEY_MAG_AFTER + index, amount); }

	/** How many rounds of the type the inventory holds. */
	public static int countAmmo(Container inv, BulletConfig type) {
		Item ammo = type.ammoItem();
		if (inv == null || ammo == null) return 0;
		int count = 0;
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack slot = inv.getItem(i);
			if (slot.is(ammo)) count += slot.getCount();
		}
		return count;
	}

	/** Takes up to {@code amount} rounds of the type from the inventory; the number taken. */
	public static int takeAmmo(Container inv, BulletConfig type, int amount) {
		Item ammo = type.ammoItem();
		if (inv == null || ammo == null) return 0;
		int taken = 0;
		for (int i = 0; i < inv.getContainerSize() && taken < amount; i++) {
			ItemStack slot = inv.getItem(i);
			if (!slot.is(ammo)) continue;
			int take = Math.min(slot.getCount(), amount - taken);
			slot.shrink(take);
			taken += take;
		}
		if (taken > 0) inv.setChanged();
		return taken;
	}
}
