/*
 * Keeps the sync attempt array through a MessageParser. Reads return the parser's snapshot, while
 * each write merges into that snapshot and stores the whole array again. The writes are
 * synchronized on the instance, so two merges cannot interleave their read and their write.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.persistence.MessageParser
import com.quaritor.learn.violin.model.proto.internal.java.SyncState
import com.quaritor.learn.violin.model.proto.internal.wrapInSyncArray
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SyncAttemptArrayPersistenceImpl @Inject constructor(
    private val messageParser: MessageParser<SyncState.SyncAttemptArray>
) : SyncAttemptArrayPersistence {

    override fun getSyncAttemptArray(): SyncState.SyncAttemptArray = messageParser.getMessageSnapshot()

    @Synchronized
    override fun addOrReplaceAttempts(attempts: List<SyncState.SyncAttempt>): Boolean {
        // The key is the pair (id, timestamp). LinkedHashMap keeps stored order, and an existing
        // key keeps its place while taking the new value. So a replacing attempt sits where the
        // old one was, and new ones go at the end.
        val storedAttempts = LinkedHashMap<Pair<String, String>, SyncState.SyncAttempt>()
        getSyncAttemptArray().syncAttemptsList.forEach { storedAttempts[it.id to it.timestamp] = it }
        attempts.forEach { storedAttempts[it.id to it.timestamp] = it }
        return messageParser.updateMessage(storedAttempts.values.toMutableList().wrapInSyncArray())
    }

    @Synchronized
    override fun clearSyncAttemptArray(): Boolean = messageParser.resetMessage()
}
