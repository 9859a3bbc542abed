/*
 * Resolves the student straight from the repository's persisted student, with no caching or
 * checks.
 */
package com.quaritor.learn.violin.model.accounts

import javax.inject.Inject

class AccountResolverImp @Inject constructor(private val accountsRepository: AccountsRepository) : AccountResolver {
    override fun getStudent(): Student {
        return accountsRepository.getPersistedStudent()
    }

}
