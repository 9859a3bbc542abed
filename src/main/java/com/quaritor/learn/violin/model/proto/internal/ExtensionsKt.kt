/*
 * Converts protobuf attempts to and from a sync wrapper, which packs the attempt into an Any next
 * to its id, timestamp and synced flag. Sanitizing lowercases the attempt's ids and normalizes its
 * timestamp with normalizeTimestamp. Reading back unpacks each wrapper and drops any wrapper that
 * fails to unpack. It then groups the remaining attempts by id into a user state that holds one
 * component state per id.
 */
@file:JvmName("ExtensionsKt")

package com.quaritor.learn.violin.model.proto.internal

import com.google.protobuf.Any
import com.google.protobuf.InvalidProtocolBufferException
import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.proto.internal.java.SyncState

import util.normalizeTimestamp

import java.util.Locale

import logging.AppLogger

fun SyncState.SyncAttempt.isValid(): Boolean {
    return !id.isNullOrBlank()
}

/**
 * The timestamp is normalized first, and the ids are then lowercased on that rebuilt message.
 */
fun State.Attempt.sanitize(): State.Attempt {
    return this.sanitizeTimestamp().sanitizeIds()
}

fun State.Attempt.sanitizeIds(): State.Attempt {
    return this.toBuilder().apply {
        // A fixed locale makes the result the same on every device, so a locale rule such as the
        // Turkish dotless i cannot change it.
        val locale = Locale.US
        id = id.lowercase(locale)
        exactId = exactId.lowercase(locale)
        lessonSeriesId = lessonSeriesId.lowercase(locale)

        val newContexts = contextSeriesIdsList.map {
            it.lowercase(locale)
        }

        // A repeated field cannot be assigned, so the old values are cleared and the lowercased
        // ones are added back in the same order.
        clearContextSeriesIds()
        addAllContextSeriesIds(newContexts)

        presentationId = presentationId.lowercase(locale)
    }.build()
}

fun SyncState.SyncAttempt.sanitizeTimestamp(): SyncState.SyncAttempt {
    // When the payload cannot be unpacked, the wrapper is returned unchanged.
    val attempt = unpackInternalAttempt() ?: return this
    val timestamp = normalizeTimestamp(attempt.timestamp)
    val sanitizedAttempt = attempt.toBuilder().setTimestamp(timestamp).build()
    // The inner attempt and the wrapper both get the same normalized timestamp, so the two values
    // stay equal.
    return this.toBuilder()
        .setInternalAttempt(Any.pack(sanitizedAttempt))
        .setTimestamp(timestamp)
        .build()
}

/**
 * Only the ids are lowercased here, and the timestamp is copied as it is.
 */
fun State.Attempt.toSyncedAttempt(): SyncState.SyncAttempt {
    val sanitizedAttempt = this.sanitizeIds()
    return SyncState.SyncAttempt.newBuilder()
        .setIsAttemptSynced(true)
        .setId(sanitizedAttempt.id)
        .setTimestamp(timestamp)
        .setInternalAttempt(Any.pack(sanitizedAttempt))
        .build()
}

/**
 * Matches toSyncedAttempt, except that the synced flag is false.
 */
fun State.Attempt.toUnSyncedAttempt(): SyncState.SyncAttempt {
    val sanitizedAttempt = this.sanitizeIds()
    return SyncState.SyncAttempt.newBuilder()
        .setIsAttemptSynced(false)
        .setId(sanitizedAttempt.id)
        .setTimestamp(timestamp)
        .setInternalAttempt(Any.pack(sanitizedAttempt))
        .build()
}

fun SyncState.SyncAttemptArray.toUserState(): State.UserState {
    val attemptList = this.syncAttemptsList.mapNotNull { syncAttempt ->
        syncAttempt.unpackInternalAttempt()
    }

    return transformAttemptListToUserState(attemptList)
}

/**
 * Example: attempts with ids a, b, a give two component states, a with both of its attempts in
 * input order and b with one.
 */
fun transformAttemptListToUserState(attemptList: List<State.Attempt>): State.UserState {
    val componentsMap: MutableMap<String, MutableList<State.Attempt>> = mutableMapOf()
    attemptList.forEach { attempt ->
        val id = attempt.id
        if (!componentsMap.containsKey(id))
            componentsMap[id] = mutableListOf()
        componentsMap[id]?.add(attempt)
    }
    val componentsStates = componentsMap.mapValues {
        State.ComponentState.newBuilder()
            .addAllAttempts(it.value)
            .build()
    }

    return State.UserState.newBuilder()
        .putAllComponentStates(componentsStates)
        .build()
}

/**
 * Logs the error and returns null when the Any holds a different message type or its bytes are
 * invalid.
 */
fun SyncState.SyncAttempt.unpackInternalAttempt(): State.Attempt? {
    return try {
        internalAttempt.unpack(State.Attempt::class.java)
    } catch (e: InvalidProtocolBufferException) {
        AppLogger.logError(e)
        null
    }
}

fun List<State.Attempt>.wrapInAttemptArray(): State.AttemptArray {
    return State.AttemptArray.newBuilder()
        .addAllAttempts(this)
        .build()
}

fun MutableList<SyncState.SyncAttempt>.wrapInSyncArray(): SyncState.SyncAttemptArray {
    return SyncState.SyncAttemptArray.newBuilder()
        .addAllSyncAttempts(this)
        .build()
}

fun State.Attempt.isValid(): Boolean {
    return !id.isNullOrBlank()
}

fun State.Attempt.sanitizeTimestamp(): State.Attempt {
    val timestamp = normalizeTimestamp(timestamp)
    return this.toBuilder()
        .setTimestamp(timestamp)
        .build()
}
