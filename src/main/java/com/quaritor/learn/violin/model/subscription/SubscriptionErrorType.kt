/*
 * Kinds of subscription failure, with NONE for no error. They cover purchaser info, offerings,
 * purchase cancellation or failure, missing entitlement, restore, verification, login, logout and
 * subscription loading.
 */
package com.quaritor.learn.violin.model.subscription

enum class SubscriptionErrorType {
  NONE,
  GET_PURCHASER_INFO_ERROR,
  LOAD_OFFERINGS_ERROR,
  PURCHASE_ERROR_CANCELLED,
  PURCHASE_ERROR_FAILED,
  MISSING_ENTITLEMENT,
  RESTORE_PURCHASE_ERROR,
  SUBSCRIPTION_VERIFICATION_ERROR,
  LOGIN_ERROR,
  LOGOUT_ERROR,
  LOAD_SUBSCRIPTION_ERROR,
}
