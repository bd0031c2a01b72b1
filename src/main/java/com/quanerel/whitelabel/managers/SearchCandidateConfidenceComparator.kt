package com.quanerel.whitelabel.managers

// Orders search candidates from the highest confidence to the lowest.
class SearchCandidateConfidenceComparator : Comparator<NowPlayingService.SearchCandidate> {
    override fun compare(lhs: NowPlayingService.SearchCandidate, rhs: NowPlayingService.SearchCandidate): Int {
        // Arguments are swapped so larger confidence sorts first, e.g. 0.9 before 0.4.
        return compareValues(rhs.confidence, lhs.confidence)
    }
}
