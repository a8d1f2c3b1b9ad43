// Stand-in for Firebase Remote Config (see FirebaseRemoteConfig.kt): the fetch settings.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var minimumFetchIntervalInSeconds = 43200L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder {
            minimumFetchIntervalInSeconds = seconds
            return this
        }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
