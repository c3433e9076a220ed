package com.selnera.items.weapon.sedna.mods;

import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.factory.Lego;

import dev.golem.core.render.anim.BusAnimation;
import dev.golem.core.render.anim.BusAnimationSequence;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A bayonet: the secondary key stabs whatever is within reach in front of the shooter, and the
 * inspect animation becomes the stab.
 */
public abstract class WeaponModBayonet extends WeaponModBase {

	protected WeaponModBayonet(int id) {
		super(id, "BAYONET");
		this.setPriority(100);
	}

	/** The damage of one stab. */
	abstract float stabDamage();

	/** The orchestra of the gun without the bayonet. */
	abstract BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> normalOrchestra();

	/** The animations to use while the bayonet is fitted. */
	abstract BiFunction<ItemStack, GunAnimation, BusAnimation> inspectionAnimation();

	/** A quick forward thrust of the gun and back. */
	BusAnimation stabAnimation() {
		return new BusAnimation().addBus("STAB", new BusAnimationSequence()
				.addPos(0, 1, -2, 0).addPos(0, 0, 4, 150).addPos(0, 0, 0, 350));
	}

	/** Stabs the entity the shooter looks at within 3 blocks and plays the stab. */
	private void stab(ItemStack stack, ItemGunBaseNT.LambdaContext ctx) {
		LivingEntity shooter = ctx.entity();
		if (!(shooter.level() instanceof ServerLevel level) || ItemGunBaseNT.getState(stack, ctx.configIndex()) != ItemGunBaseNT.GunState.IDLE) return;
		Entity target = Lego.lookedAt(shooter, 3.0D);
		if (target != null) {
			target.hurtServer(level, shooter instanceof Player player ? level.damageSources().playerAttack(player) : level.damageSources().mobAttack(shooter), stabDamage());
		}
		ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.INSPECT, ctx.configIndex());
	}

	@Override
	public <T> T eval(T original, ItemStack gun, String name, Object holder) {
		if (!(holder instanceof GunConfig)) return original;
		return switch (name) {
			case GunConfig.O_ORCHESTRA -> cast(normalOrchestra(), original);
			case GunConfig.O_PRESSSECONDARY -> cast((BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext>) this::stab, original);
			case GunConfig.O_ANIMATIONS -> cast(inspectionAnimation(), original);
			default -> original;
		};
	}
}
