/*
 * Carries one category row with id, name, order, flags and hidden. It gives the row field-by-field
 * equality, a hash consistent with that equality and a readable toString. It is a separate type
 * from GetCategories, so the two never compare equal.
 */
package tachiyomi.data;

import java.util.Objects;

public final class GetCategoriesByMangaId {
    public final long flags;
    public final long hidden;
    public final long id;
    public final String name;
    public final long order;

    /**
     * Arguments arrive as id, name, order, flags, hidden, not in field declaration order.
     * Positional callers must match this constructor.
     */
    public GetCategoriesByMangaId(long id, String name, long order, long flags, long hidden) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.flags = flags;
        this.hidden = hidden;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetCategoriesByMangaId)) {
            return false;
        }
        GetCategoriesByMangaId getCategoriesByMangaId = (GetCategoriesByMangaId) obj;
        // Numeric fields are compared with ==, and name uses Objects.equals, so a null name on
        // both sides counts as equal.
        return this.id == getCategoriesByMangaId.id && Objects.equals(this.name, getCategoriesByMangaId.name) && this.order == getCategoriesByMangaId.order && this.flags == getCategoriesByMangaId.flags && this.hidden == getCategoriesByMangaId.hidden;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Each earlier partial hash is multiplied by 31 before the next field is added, and hidden
        // is added last unmultiplied. For id 1, name hash n and zeros elsewhere this gives
        // ((1*31+n)*31*31)*31. Calling name.hashCode() here requires a non-null name.
        return Long.hashCode(this.hidden) + ((((Long.hashCode(this.id) * 31 + this.name.hashCode()) * 31 + Long.hashCode(this.order)) * 31 + Long.hashCode(this.flags)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("GetCategoriesByMangaId(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", order=");
        sb.append(this.order);
        sb.append(", flags=");
        sb.append(this.flags);
        sb.append(", hidden=");
        sb.append(this.hidden);
        sb.append(")");
        return sb.toString();
    }
}
