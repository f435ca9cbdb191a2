/*
 * Holds one category group as Gson reads it from the "Type" and "Name" JSON keys; @Expose marks
 * both fields for a Gson that only reads exposed fields, and the accessors read and write them
 * directly.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A top-level category group (Type, Name) of the catalog.
 */
public class Branch {

    @SerializedName("Type")
    @Expose
    public int nType;

    @SerializedName("Name")
    @Expose
    public String szName;

    public int getType() {
        return nType;
    }

    public void setType(int type) {
        this.nType = type;
    }

    public String getName() {
        return szName;
    }

    public void setName(String name) {
        this.szName = name;
    }
}
