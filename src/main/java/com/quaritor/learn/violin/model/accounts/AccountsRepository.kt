package com.quaritor.learn.violin.model.accounts

import com.quaritor.learn.violin.model.repository.Resource
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The accounts repository manages creating, authentication and authorization
 * of accounts.
 */
interface AccountsRepository {



    /**
     * Call this to re-authenticate/refresh an existing student account.
     */
    fun refreshStudentAccount() : Unit

    /**
     * Logs out the current student.
     */
    fun logoutCurrentStudent() : Single<Boolean>

    fun authenticateStudent() : Unit

    fun signInStudentWithEmail(email : String, password : String) : Single<Student>

    fun signInStudentWithGoogleToken(googleToken: String) : Single<Student>

    /**
     * Emits Resource wrappers, and an emitted item may be null.
     */
    fun observeCurrentStudent() : Observable<Resource<Student>>

    /**
     * The non-reactive counterpart of observeCurrentStudent, used by AccountResolverImp.
     */
    fun getPersistedStudent() : Student
}
