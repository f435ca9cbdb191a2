/*
 * One category as Gson maps it from the "Id", "Name" and "SecretLevel" keys; a key missing from
 * the JSON leaves its field at the Java default, 0 for the ints and null for the name.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("Id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @SerializedName("Name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("SecretLevel")
    @Expose
    private int secretLevel;

    public int getSecretLevel() {
        return secretLevel;
    }

    public void setSecretLevel(int secretLevel) {
        this.secretLevel = secretLevel;
    }
}
