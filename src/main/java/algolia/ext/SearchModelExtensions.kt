/*
 * Extension functions that wrap raw String, Float and Long values in the Algolia client's typed
 * model classes, so call sites can write value.toIndexName() instead of calling constructors. Each
 * one passes its receiver straight to the matching constructor without checks or conversion, so
 * any validation is whatever that constructor does.
 */
package algolia.ext

import com.algolia.search.model.APIKey
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.ObjectID
import com.algolia.search.model.QueryID
import com.algolia.search.model.analytics.ABTestID
import com.algolia.search.model.insights.EventName
import com.algolia.search.model.insights.UserToken
import com.algolia.search.model.multicluster.ClusterName
import com.algolia.search.model.multicluster.UserID
import com.algolia.search.model.search.Cursor
import com.algolia.search.model.search.Point
import com.algolia.search.model.task.DictionaryTaskID
import com.algolia.search.model.task.TaskID

fun String.toApiKey(): APIKey = APIKey(this)

fun String.toAttribute(): Attribute = Attribute(this)

fun String.toClusterName(): ClusterName = ClusterName(this)

fun String.toCursor(): Cursor = Cursor(this)

fun String.toEventName(): EventName = EventName(this)

fun String.toIndexName(): IndexName = IndexName(this)

fun String.toObjectId(): ObjectID = ObjectID(this)

fun String.toQueryId(): QueryID = QueryID(this)

fun String.toUserId(): UserID = UserID(this)

fun String.toUserToken(): UserToken = UserToken(this)

/**
 * The receiver becomes the first constructor argument and the parameter the longitude, so
 * 48.8f.toPoint(2.3f) builds Point(48.8f, 2.3f).
 */
fun Float.toPoint(longitude: Float): Point = Point(this, longitude)

fun Long.toAbTestId(): ABTestID = ABTestID(this)

fun Long.toDictionaryTaskId(): DictionaryTaskID = DictionaryTaskID(this)

fun Long.toTaskId(): TaskID = TaskID(this)
