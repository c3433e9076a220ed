/*
 * Reports idle when Fabric's Transaction.isOpen is false, meaning no transfer transaction is open.
 */
package com.selnera.fabric.integration;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;

public final class StoredItemTransactions {
    private StoredItemTransactions() {
    }

    public static boolean isIdle() {
        return !Transaction.isOpen();
    }
}
