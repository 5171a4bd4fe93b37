/*
 * Holds a source id and url pair with value equality. This lets such pairs be compared,
 * deduplicated or used as hash keys.
 */
package tachiyomi.data;

import java.util.Objects;

public final class GetAllMangaSourceAndUrl {
    public final long source;
    public final String url;

    public GetAllMangaSourceAndUrl(long source, String url) {
        this.source = source;
        this.url = url;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetAllMangaSourceAndUrl)) {
            return false;
        }
        GetAllMangaSourceAndUrl getAllMangaSourceAndUrl = (GetAllMangaSourceAndUrl) obj;
        return this.source == getAllMangaSourceAndUrl.source && Objects.equals(this.url, getAllMangaSourceAndUrl.url);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Computes 31 * hash(source) + hash(url). For source 1 that is 31 plus the url's hash. url
        // must be non-null here, even though equals accepts null.
        int hashCode = Long.hashCode(this.source) * 31;
        return this.url.hashCode() + hashCode;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "GetAllMangaSourceAndUrl(source=" + this.source + ", url=" + this.url + ")";
    }
}
