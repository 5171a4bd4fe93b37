/*
 * Returns a changed copy and leaves the passed profile as it was; value is written whatever the
 * flag held before.
 */
package solvitia.anki

/** Sets a flag of an Anki profile: 1 the duplicate check, any other id whether Anki export is on. */
class AnkiProfileFlagLambda(private val id: Int, private val value: Boolean) : (AnkiProfile) -> AnkiProfile {
    override fun invoke(profile: AnkiProfile): AnkiProfile =
        if (id == 1) profile.copy(duplicateCheck = value) else profile.copy(enabled = value)
}
