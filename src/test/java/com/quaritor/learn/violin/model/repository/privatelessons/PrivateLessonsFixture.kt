package com.quaritor.learn.violin.model.repository.privatelessons

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.network.BackendFixture
import com.quaritor.learn.violin.model.accounts.AccountHelpers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The device is online: the teacher list is a cached call, which offline is only read from the cache. */
fun BackendFixture.online() {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** A user of the replacement, logged in as the app stores the session. */
fun BackendFixture.signIn(email: String) {
    server.accounts.add(email, "bow")
    accountsPersistence.saveToken(userApi.login(AccountHelpers.createEmailLoginUser(email, "bow")).blockingGet())
}

/** A bookable time two or more days ahead, as the booking screen would offer it. */
fun PrivateLessonsRepository.laterTime(appointmentTypeId: Int, recurring: Boolean = false): Pair<String, String> {
    val date = getAvailableDatesForTeacher(appointmentTypeId).blockingGet().data!!.availabilityDates[2].date
    val time = getAvailableTimesForTeacher(appointmentTypeId, date, recurring).blockingGet().data!!.availabilityTimes.first().time
    return date to time
}
