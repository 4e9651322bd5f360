/*
 * A value object holding an integer network type code, plus subtype and apn fields that take part
 * in equality and hashing. The shown constructor sets only the type, leaving subtype 0 and apn
 * null.
 */
package com.qihoo.gamehome.c.http.network;

public class NetworkType {

    private String apn;
    private int subtype;
    private int type;

    public NetworkType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Combines apn, subtype and type with multiplier 31. With a null apn, subtype 0 and type 1 the
     * result is ((0+31)*31+0)*31+1 = 29792.
     */
    @Override
    public int hashCode() {
        int hashCode;
        if (this.apn == null) {
            hashCode = 0;
        } else {
            hashCode = this.apn.hashCode();
        }

        return ((((hashCode + 31) * 31 + this.subtype) * 31) + this.type);
    }

    /**
     * Two objects are equal only when they share the exact class and match on apn (null-safe),
     * subtype and type, the same fields hashCode uses.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if (this != object) {
            if (object == null) {
                result = false;
            } else if (getClass() != object.getClass()) {
                result = false;
            } else {
                NetworkType other = (NetworkType) object;
                if (this.apn == null) {
                    if (other.apn != null) {
                        return false;
                    }
                } else if (!this.apn.equals(other.apn)) {
                    return false;
                }
                if (this.subtype != other.subtype) {
                    result = false;
                } else if (this.type != other.type) {
                    result = false;
                }
            }
        }
        return result;
    }
}
