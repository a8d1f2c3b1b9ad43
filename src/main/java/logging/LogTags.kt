package logging

/**
 * Areas a reported failure can be filed under.
 */
object LogTags {
    const val MEMBER_RELATED = "member"
}
