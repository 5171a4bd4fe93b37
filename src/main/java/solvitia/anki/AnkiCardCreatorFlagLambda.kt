package solvitia.anki

/** Sets one on/off value of a profile: [selector] 0 the Anki export itself, else the duplicate check. */
class AnkiCardCreatorFlagLambda(private val selector: Int, private val value: Boolean) : (AnkiProfile) -> AnkiProfile {
    override fun invoke(profile: AnkiProfile): AnkiProfile =
        if (selector == 0) profile.copy(enabled = value) else profile.copy(duplicateCheck = value)
}
