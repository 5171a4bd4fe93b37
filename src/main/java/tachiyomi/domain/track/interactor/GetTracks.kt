package tachiyomi.domain.track.interactor

/** The tracks of a manga. The one caller (FeedScreenKtExternalSyntheticLambda11's view factory) only carries it. */
class GetTracks
