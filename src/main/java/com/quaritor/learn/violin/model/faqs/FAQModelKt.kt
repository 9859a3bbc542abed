/*
 * Turns a JSON string into FAQ categories with Gson, reading them from the root object's
 * categories field.
 */
@file:JvmName("FAQModelKt")

package com.quaritor.learn.violin.model.faqs

import com.google.gson.GsonBuilder

fun parseFAQCategoriesFromResponse(jsonString: String): List<FAQCategoryModel> {
    return GsonBuilder().create().fromJson(jsonString, FAQsResponse::class.java).categories
}
