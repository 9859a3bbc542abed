package com.quaritor.learn.violin.model.accounts

class AccountResolverImp(private val accountsRepository: AccountsRepository) : AccountResolver {
    override fun getStudent(): Student {
        // Reads the persisted student straight from the repository and triggers no refresh.
        return accountsRepository.getPersistedStudent()
    }

}
