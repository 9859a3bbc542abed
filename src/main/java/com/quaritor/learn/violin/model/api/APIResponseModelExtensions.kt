/*
 * Maps the protobuf APIResponse message onto APIResponseModel, copying its five fields in
 * constructor order.
 */
package com.quaritor.learn.violin.model.api

import com.quaritor.learn.violin.model.proto.api.APIResponseOuterClass

fun APIResponseOuterClass.APIResponse.toAPIResponse() = APIResponseModel(this.httpStatus,this.requestId,this.errorCode,this.userMessage,this.debugMessage)
