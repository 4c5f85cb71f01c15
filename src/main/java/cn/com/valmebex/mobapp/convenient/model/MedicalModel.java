/*
 * Holds one medicine record as public strings, with prices kept as text. It is not Serializable,
 * unlike HealthFoodModel.
 */
package cn.com.valmebex.mobapp.convenient.model;

public class MedicalModel {

    public String fanturer;

    public String id;

    public String indication;

    public String mName;

    public String price;

    public String type;

    public String yiBaoPrice;

    public String zType;

    /**
     * Arguments follow the field order exactly, so callers must pass the maker first and the id
     * second.
     */
    public MedicalModel(String fanturer, String id, String indication, String mName, String price, String type, String yiBaoPrice, String zType) {
        this.fanturer = fanturer;
        this.id = id;
        this.indication = indication;
        this.mName = mName;
        this.price = price;
        this.type = type;
        this.yiBaoPrice = yiBaoPrice;
        this.zType = zType;
    }
}
