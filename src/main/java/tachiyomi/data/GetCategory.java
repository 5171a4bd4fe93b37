/*
 * Holds one category row keyed by _id and ordered by sort, with value equality, a matching hash
 * and a name=value toString. Its field names differ from the other category row classes, and
 * instanceof keeps them from ever comparing equal.
 */
package tachiyomi.data;

import java.util.Objects;

public final class GetCategory {
    public final long _id;
    public final long flags;
    public final long hidden;
    public final String name;
    public final long sort;

    /**
     * The arguments are _id, name, sort, flags, hidden, which is not the field declaration order.
     * Positional callers must follow this constructor.
     */
    public GetCategory(long _id, String name, long sort, long flags, long hidden) {
        this._id = _id;
        this.name = name;
        this.sort = sort;
        this.flags = flags;
        this.hidden = hidden;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetCategory)) {
            return false;
        }
        GetCategory getCategory = (GetCategory) obj;
        // All five fields must match, and name is compared null-safely through Objects.equals.
        return this._id == getCategory._id && Objects.equals(this.name, getCategory.name) && this.sort == getCategory.sort && this.flags == getCategory.flags && this.hidden == getCategory.hidden;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses the same 31-based fold over _id, name, sort and flags, then adds hidden's hash. For
        // _id 3 and name hash n with zeros elsewhere the result is ((3*31+n)*31*31)*31. name must
        // not be null.
        return Long.hashCode(this.hidden) + ((((Long.hashCode(this._id) * 31 + this.name.hashCode()) * 31 + Long.hashCode(this.sort)) * 31 + Long.hashCode(this.flags)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("GetCategory(_id=");
        sb.append(this._id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", sort=");
        sb.append(this.sort);
        sb.append(", flags=");
        sb.append(this.flags);
        sb.append(", hidden=");
        sb.append(this.hidden);
        sb.append(")");
        return sb.toString();
    }
}
