package com.selnera.interfaces.injected;

import org.jspecify.annotations.Nullable;

/**
 * A container menu that remembers which fuse owner it was opened for.
 */
public interface FuseContainerOwner {

	@Nullable Object hbm$fuseOwner();

	void hbm$fuseOwner(@Nullable Object owner);
}
