package com.selnera.entity.train;

import com.selnera.items.ModEntityItems;
import com.selnera.items.special.ItemTrain;

import java.util.Comparator;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The tram's trailer: it has no drive of its own and keeps pace with the nearest car within {@link #COUPLING} blocks. */
public class TrainCargoTramTrailer extends RailCarBaseEntity {

	public static final double COUPLING = 6.0;

	public TrainCargoTramTrailer(EntityType<? extends TrainCargoTramTrailer> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		if (!level().isClientSide()) {
			level().getEntitiesOfClass(RailCarBaseEntity.class, getBoundingBox().inflate(COUPLING), car -> car != this && !(car instanceof TrainCargoTramTrailer))
					.stream().min(Comparator.comparingDouble(this::distanceToSqr)).ifPresent(car -> speed = car.speed);
		}
		super.tick();
	}

	@Override
	protected ItemStack getCartItem() {
		return new ItemStack(ModEntityItems.train.handle(ItemTrain.EnumTrainType.CARGO_TRAM_TRAILER).get());
	}
}
