// Stand-in for the api.video Android player's video type (video.api:android-player is not served).
package videomodels

enum class EventType2 {
    VOD,
    LIVE,
}
