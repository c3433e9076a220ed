package com.selnera.entity.train;

import com.selnera.items.ModEntityItems;
import com.selnera.items.special.ItemTrain;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The cargo tram, a powered car: the player riding it speeds it up and slows it down with the movement keys. */
public class TrainCargoTram extends EntityRailCarRidable {

	public static final double ACCELERATION = 0.01;

	public TrainCargoTram(EntityType<? extends TrainCargoTram> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		if (getFirstPassenger() instanceof Player driver && onRail()) speed += driver.zza * ACCELERATION;
		super.tick();
	}

	@Override
	protected ItemStack getCartItem() {
		return new ItemStack(ModEntityItems.train.handle(ItemTrain.EnumTrainType.CARGO_TRAM).get());
	}
}
