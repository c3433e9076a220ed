package com.selnera.items.weapon.sedna.factory;

import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.GunState;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.mags.Magazine;
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;

import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import net.minecraft.world.item.ItemStack;

/**
 * Picks a config's next state once its timer has run out: a drawn gun becomes ready, a jam is
 * cleared, a reload loads its rounds, and a cooling gun fires again while the trigger is held on
 * an automatic receiver.
 */
public final class GunStateDecider {

	private GunStateDecider() {
	}

	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_STANDARD_DECIDER = (stack, ctx) -> {
		int index = ctx.configIndex();
		GunState state = ItemGunBaseNT.getState(stack, index);
		deciderStandardFinishDraw(stack, state, index);
		deciderStandardClearJam(stack, state, index);
		deciderStandardReload(stack, ctx, state, 0, index);
		deciderAutoRefire(stack, ctx, state, 0, index, () -> ItemGunBaseNT.getPrimary(stack, index));
	};

	public static void deciderStandardFinishDraw(ItemStack stack, GunState state, int index) {
		if (state == GunState.DRAWING) ItemGunBaseNT.setState(stack, index, GunState.IDLE);
	}

	public static void deciderStandardClearJam(ItemStack stack, GunState state, int index) {
		if (state == GunState.JAMMED) ItemGunBaseNT.setState(stack, index, GunState.IDLE);
	}

	/**
	 * Loads the rounds of a running reload. A one-round-at-a-time magazine goes on with the next
	 * round unless it is full, out of ammo or the reload was cancelled; then the reload ends. A
	 * worn gun may jam at the end, more likely the more worn it is.
	 */
	public static void deciderStandardReload(ItemStack stack, LambdaContext ctx, GunState state, int receiver, int index) {
		if (state != GunState.RELOADING) return;
		Receiver rec = ctx.config().getReceivers(stack)[receiver];
		Magazine<?> mag = rec.getMagazine(stack);
		mag.reloadAction(stack, ctx.inventory());

		if (mag instanceof MagazineSingleReload && mag.canReload(stack, ctx.inventory()) && !ItemGunBaseNT.getReloadCancel(stack)) {
			ItemGunBaseNT.setTimer(stack, index, rec.getReloadCycleDuration(stack));
			ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.RELOAD_CYCLE, index);
			return;
		}

		ItemGunBaseNT.setReloadCancel(stack, false);
		mag.setAmountAfterReload(stack, mag.getAmount(stack, ctx.inventory()));
		float wear = ItemGunBaseNT.getWear(stack, index) / ctx.config().getDurability(stack);
		if (rec.getJamDuration(stack) > 0 && ctx.entity().getRandom().nextFloat() < wear * 0.5F) {
			ItemGunBaseNT.setState(stack, index, GunState.JAMMED);
			ItemGunBaseNT.setTimer(stack, index, rec.getJamDuration(stack));
			ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.JAMMED, index);
			return;
		}
		int end = rec.getReloadEndDuration(stack) + (mag.getAmountBeforeReload(stack) <= 0 ? rec.getReloadCockOnEmptyPost(stack) : 0);
		if (end > 0) {
			ItemGunBaseNT.setState(stack, index, GunState.COOLDOWN);
			ItemGunBaseNT.setTimer(stack, index, end);
			if (mag instanceof MagazineSingleReload) ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.RELOAD_END, index);
		} else {
			ItemGunBaseNT.setState(stack, index, GunState.IDLE);
		}
	}

	/**
	 * After a shot's cooldown: an automatic receiver fires again while {@code held} says the
	 * trigger is down; running dry then either clicks or stops. Otherwise the gun is ready again.
	 */
	public static void deciderAutoRefire(ItemStack stack, LambdaContext ctx, GunState state, int receiver, int index, BooleanSupplier held) {
		if (state != GunState.COOLDOWN) return;
		Receiver rec = ctx.config().getReceivers(stack)[receiver];
		if (rec.getRefireOnHold(stack) && held.getAsBoolean()) {
			if (Lego.tryFire(stack, ctx, rec)) return;
			if (rec.getDoesDryFireAfterAuto(stack)) {
				Lego.dryFire(stack, ctx, rec);
				return;
			}
		}
		ItemGunBaseNT.setState(stack, index, GunState.IDLE);
	}
}
