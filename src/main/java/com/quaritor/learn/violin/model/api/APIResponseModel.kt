/*
 * Plain data holder for an API response's status, request id, error code and messages.
 */
package com.quaritor.learn.violin.model.api

data class APIResponseModel(val httpStatus : Int, val requestId : String, val errorCode: String, val userMessage : String , val debugMessage : String)
