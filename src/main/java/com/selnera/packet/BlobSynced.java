package com.selnera.packet;

/** A block entity that carries a {@link SyncBlob} beside its sync units. */
public interface BlobSynced {

	SyncBlob syncBlob();

	/** Publishes the blob's pending changes to the players in range. */
	void flushSyncBlob();
}
