/*
 * Maps the account, sync, subscription and private-lesson interfaces to their implementations, and
 * builds message parsers that are each tied to one file. The token, user and sync-attempt parsers
 * take the injected parser, attach a stream on a file in the app's files folder through apply, and
 * are kept as singletons. The two presentation parsers are created new and read a named file, one
 * from the cache folder and one from the bundled assets. The content stage and the experiment side
 * are read from ContentSettings, which AccountsPersistenceImpl serves.
 */
package app.di.model

import android.content.Context
import com.quaritor.learn.violin.model.accounts.AccountDelegate
import com.quaritor.learn.violin.model.accounts.AccountDelegateImp
import com.quaritor.learn.violin.model.accounts.AccountsPersistence
import com.quaritor.learn.violin.model.accounts.AccountsPersistenceImpl
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.AccountsRepositoryImpl
import com.quaritor.learn.violin.model.persistence.AssetFileStream
import com.quaritor.learn.violin.model.persistence.CacheFileStream
import com.quaritor.learn.violin.model.persistence.ContextFileStream
import com.quaritor.learn.violin.model.persistence.MessageParser
import com.quaritor.learn.violin.model.persistence.SoBContentMessageParser
import com.quaritor.learn.violin.model.persistence.SyncAttemptArrayMessageParser
import com.quaritor.learn.violin.model.persistence.TokenMessageParser
import com.quaritor.learn.violin.model.persistence.UserMessageParser
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass
import com.quaritor.learn.violin.model.proto.internal.java.SyncState
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepositoryImpl
import com.quaritor.learn.violin.model.state.SyncAttemptArrayPersistence
import com.quaritor.learn.violin.model.state.SyncAttemptArrayPersistenceImpl
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import com.quaritor.learn.violin.model.subscription.SubscriptionRepositoryImpl
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Named
import javax.inject.Singleton
import settings.ContentSettings
import state.sync.AttemptSyncRepository
import state.sync.AttemptSyncSource
import sync.SyncDetails

/**
 * Account and persistence bindings: each interface is served by its one implementation, and the
 * token and user parsers read and write their own file in the app's files folder.
 */
@Module
class AppModule {

    /**
     * Each method of this kind only widens an implementation to its interface. Dagger builds the
     * implementation through that class's own binding.
     */
    @Provides
    fun provideAccountDelegate(provider: AccountDelegateImp): AccountDelegate = provider

    /**
     * AccountsPersistenceImpl backs ContentSettings, AccountsPersistence and SyncDetails. These
     * unscoped methods hand out one shared object only if that class carries a scope itself;
     * otherwise each request gets its own.
     */
    @Provides
    fun provideAccountsDao(impl: AccountsPersistenceImpl): ContentSettings = impl

    @Provides
    fun provideAccountsPersistence(provider: AccountsPersistenceImpl): AccountsPersistence = provider

    @Provides
    fun provideAccountsRepository(provider: AccountsRepositoryImpl): AccountsRepository = provider

    @Provides
    fun provideSyncDetails(impl: AccountsPersistenceImpl): SyncDetails = impl

    @Provides
    @Singleton
    fun provideTokenMessageParser(context: Context, parser: TokenMessageParser): MessageParser<TokenOuterClass.Token> =
        parser.apply { prepareParserForDataFileStream(ContextFileStream.createForFilenameWithContext("token.bin", context)) }

    @Provides
    @Singleton
    fun provideUserMessageParser(context: Context, parser: UserMessageParser): MessageParser<UserOuterClass.User> =
        parser.apply { prepareParserForDataFileStream(ContextFileStream.createForFilenameWithContext("user.bin", context)) }

    /**
     * The same pattern for sync attempts, using sync_attempts.bin. The file names of the three
     * parsers differ, so no two of them share a file.
     */
    @Provides
    @Singleton
    fun provideSyncAttemptMessageParser(context: Context, parser: SyncAttemptArrayMessageParser): MessageParser<SyncState.SyncAttemptArray> =
        parser.apply { prepareParserForDataFileStream(ContextFileStream.createForFilenameWithContext("sync_attempts.bin", context)) }

    /**
     * The downloaded content presentation, kept in the cache folder.
     */
    @Provides
    @Singleton
    @Named("sobContentCacheParser")
    fun provideSobContentCacheParser(context: Context, @Named("binaryFileName") fileName: String): SoBContentMessageParser =
        SoBContentMessageParser().apply { prepareParserForDataFileStream(CacheFileStream.createForFilenameWithContext(fileName, context)) }

    /**
     * The presentation bundled with the app, used when none was downloaded.
     */
    @Provides
    @Singleton
    @Named("sobContentBackUpParser")
    fun provideSobContentBackUpParser(context: Context, @Named("presentationFileName") fileName: String): SoBContentMessageParser =
        SoBContentMessageParser().apply { prepareParserForDataFileStream(AssetFileStream.createForFilenameWithContext(fileName, context)) }

    /**
     * The app's private files folder and its cache folder, for the storage factories.
     */
    fun provideStorage(context: Context): File = context.filesDir

    fun provideCacheStorage(context: Context): File = context.cacheDir

    @Provides
    fun provideSyncAttemptArrayPersistence(impl: SyncAttemptArrayPersistenceImpl): SyncAttemptArrayPersistence = impl

    /**
     * AttemptSyncRepository serves AttemptSyncSource, which is the sync service SyncWorker takes
     * in WorkerModule.
     */
    @Provides
    fun provideAttemptSyncSource(repository: AttemptSyncRepository): AttemptSyncSource = repository

    @Provides
    fun provideSubscriptionRepository(impl: SubscriptionRepositoryImpl): SubscriptionRepository = impl

    @Provides
    fun providePrivateLessonsRepository(impl: PrivateLessonsRepositoryImpl): PrivateLessonsRepository = impl

    /**
     * The content stage ("prod" or "sandbox") and the user's content side ("control", "a" or "b")
     * that content requests and content metadata name.
     */
    @Provides
    @Named("contentEnvironment")
    fun provideContentEnvironment(settings: ContentSettings): String = settings.getContentStage()

    /**
     * Unscoped, so each injection calls getContentExperimentSide again instead of reusing an
     * earlier value.
     */
    @Provides
    @Named("experimentContentSide")
    fun provideExperimentContentSide(settings: ContentSettings): String = settings.getContentExperimentSide()
}
