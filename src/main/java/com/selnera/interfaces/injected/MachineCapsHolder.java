package com.selnera.interfaces.injected;

import com.selnera.capability.MachineCaps;

import org.jspecify.annotations.Nullable;

/**
 * A block that carries the capabilities it declared; null until they are set.
 */
public interface MachineCapsHolder {

	@Nullable MachineCaps hbm$machineCaps();

	void hbm$machineCaps(MachineCaps value);
}
