// Stand-in for the api.video Android player's video options (video.api:android-player is not served):
// the id of the video to play and whether it is on demand or live.
package videomodels

data class VideoRequest(val id: String, val eventType: EventType2 = EventType2.VOD)
