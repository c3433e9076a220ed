package com.selnera.api.energymk2;

import com.selnera.uninos.BufferedEndpoint;
import com.selnera.uninos.ConnectionPriority;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A machine's HE buffer as the power network sees it. Exposed per side through
 * {@link EnergyCaps#PROVIDER} and {@link EnergyCaps#RECEIVER}: the network pulls up to
 * {@link #getSendRate} from providers and pushes into receivers through {@link #transferPower}.
 */
public interface EnergyHandler extends BufferedEndpoint {

	long getPower();

	void setPower(long power);

	long getMaxPower();

	/** How much may be pulled from this buffer in one tick. */
	default long getSendRate() {
		return getPower();
	}

	/** How much may be pushed into this buffer in one tick. */
	default long getReceiveRate() {
		return getMaxPower();
	}

	/**
	 * Takes up to {@code power}, as far as the free room allows, and returns what was not taken.
	 */
	default long transferPower(long power) {
		long taken = Math.max(0L, Math.min(power, getMaxPower() - getPower()));
		if (taken > 0L) {
			setPower(getPower() + taken);
			onEnergyChanged();
		}
		return power - taken;
	}

	/** Removes {@code amount} that the network pulled out. */
	default void usePower(long amount) {
		setPower(getPower() - amount);
		if (amount != 0L) onEnergyChanged();
	}

	/** The tier the network serves this endpoint in; higher tiers are served first. */
	default ConnectionPriority getEnergyTier() {
		return ConnectionPriority.NORMAL;
	}

	/** Whether a neighbour may hand power to this receiver directly, past the network. */
	default boolean canReceiveDirectly() {
		return true;
	}

	/** Called after the stored power changed; a block entity marks itself for saving. */
	default void onEnergyChanged() {
		if (this instanceof BlockEntity be) be.setChanged();
	}
}
