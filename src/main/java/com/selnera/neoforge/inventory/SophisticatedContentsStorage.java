/*
 * Lets a holder return its stored Sophisticated Core container contents for a UUID, or null.
 */
package com.selnera.neoforge.inventory;

import java.util.UUID;

import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;

import org.jspecify.annotations.Nullable;

public interface SophisticatedContentsStorage {
	@Nullable ContainerContents storedContents(UUID initializer);
}
