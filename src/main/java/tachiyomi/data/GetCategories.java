/*
 * Holds one category row with value semantics. equals compares all five fields, hashCode mixes
 * them in the same order, and toString prints each one as name=value.
 */
package tachiyomi.data;

import java.util.Objects;

public final class GetCategories {
    public final long flags;
    public final long hidden;
    public final long id;
    public final String name;
    public final long order;

    /**
     * The parameter order is id, name, order, flags, hidden, which differs from the field
     * declaration order. Positional callers must follow the constructor.
     */
    public GetCategories(long id, String name, long order, long flags, long hidden) {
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
        // The instanceof check rejects the other category row classes even when every field value
        // matches.
        if (!(obj instanceof GetCategories)) {
            return false;
        }
        GetCategories getCategories = (GetCategories) obj;
        return this.id == getCategories.id && Objects.equals(this.name, getCategories.name) && this.order == getCategories.order && this.flags == getCategories.flags && this.hidden == getCategories.hidden;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds the fields left to right with a multiply by 31 between each, letting int overflow
        // wrap. For id 2, name hash n, order 3, flags 0 and hidden 1 it gives
        // (((2*31+n)*31+3)*31+0)*31+1. name must be non-null.
        return Long.hashCode(this.hidden) + ((((Long.hashCode(this.id) * 31 + this.name.hashCode()) * 31 + Long.hashCode(this.order)) * 31 + Long.hashCode(this.flags)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("GetCategories(id=");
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
