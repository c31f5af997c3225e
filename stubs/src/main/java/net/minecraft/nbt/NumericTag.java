// Stand-in for the host: base of numeric NBT tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number box();

    public byte byteValue() {
        return box().byteValue();
    }

    public int intValue() {
        return box().intValue();
    }

    public long longValue() {
        return box().longValue();
    }

    public float floatValue() {
        return box().floatValue();
    }

    public double doubleValue() {
        return box().doubleValue();
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && box().equals(((NumericTag) o).box());
    }

    @Override
    public int hashCode() {
        return box().hashCode();
    }
}
